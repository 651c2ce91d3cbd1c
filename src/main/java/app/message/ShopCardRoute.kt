/*
 * Route to a shop card that is also a chat ScreenKey, keyed by an optional shopId plus cardId,
 * cardKind and role; equal only when all four match.
 */
package app.message

class ShopCardRoute(
    val shopId: String?,
    val cardId: String,
    val cardKind: String,
    val role: String,
) : Route(), app.chat.ScreenKey {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShopCardRoute) return false

        if (shopId != other.shopId) return false
        if (cardId != other.cardId) return false
        if (cardKind != other.cardKind) return false
        if (role != other.role) return false

        return true
    }

    override fun hashCode(): Int {
        // Only shopId is nullable, so it starts the hash at 0 when absent, and the three required
        // fields are then folded in with multiplier 31.
        var result = shopId?.hashCode() ?: 0
        result = 31 * result + cardId.hashCode()
        result = 31 * result + cardKind.hashCode()
        result = 31 * result + role.hashCode()
        return result
    }

    override fun toString(): String = "ShopCardRoute(shopId=$shopId, cardId=$cardId, cardKind=$cardKind, role=$role)"
}
