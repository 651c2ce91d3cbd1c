/*
 * A screen key for a shop's desk settings, compared by shopId.
 */
package app.chat

data class ShopDeskSettings(val shopId: String) : ScreenKey
