/*
 * A screen key that carries nothing but a shop id.
 */
package app.chat

data class ShopReferral(val shopId: String) : ScreenKey
