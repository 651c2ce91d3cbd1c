package app.chat

/** Sharing a shop. */
data class ShopShareRoute(val shopId: String) : ScreenKey
