package app.chat

/** One shop item's page, by id (chosen on the shop referral page). */
data class ShopItem(val id: String) : ScreenKey
