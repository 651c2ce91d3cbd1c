/*
 * Chat state for one card in a shop: identifiers, kind, role and state, plus an optional tier,
 * resolution and timestamps, all of them held as strings.
 */
package app.model2

data class ShopCardEvent2(
    val shopId: String?,
    val id: String,
    val cardId: String,
    val cardKind: String,
    val role: String,
    val state: String,
    val watchTier: String?,
    val expiresAt: String?,
    val resolvedBy: String?,
    val resolvedAt: String?,
    val resolution: String?,
    val createdAt: String?,
) : ChatState() {
    /**
     * Prints the name ShopCardEvent without the 2 suffix and lists every property in declaration
     * order.
     */
    override fun toString() =
        "ShopCardEvent(shopId=$shopId, id=$id, cardId=$cardId, cardKind=$cardKind, role=$role, state=$state, " +
            "watchTier=$watchTier, expiresAt=$expiresAt, resolvedBy=$resolvedBy, resolvedAt=$resolvedAt, " +
            "resolution=$resolution, createdAt=$createdAt)"
}
