package app.chat

/** One shop item's page, by id. */
data class ShopItem(val id: String) : ScreenKey
