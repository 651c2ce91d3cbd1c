/*
 * Holds a recorded reference price for one item, in minor units per unit and currency, exposed as
 * a ListingState with the fixed price_baseline id.
 */
package app.shop

data class PriceBaselineCard(
    val cardId: String,
    val shopId: String?,
    val role: String,
    val item: String,
    val priceMinor: Long,
    val currency: String,
    val unit: String,
    val state: String,
    override val version: Int,
    val createdAt: String?,
) : ListingState {
    override val id: String get() = "price_baseline"
    override val name: String get() = cardId
    override val shopRef: String? get() = shopId
    override val locale: String? get() = createdAt
    /**
     * The only card here that overrides isEditable, reporting it false.
     */
    override val isEditable: Boolean get() = false
    override val updatedAt: String get() = role
    override val status: String get() = state
}
