/*
 * Holds one plan offer, whose formattedPrice may be null.
 */
package app.actions2

public data class PlanOffer(
    val productId: String,
    val tier: String,
    val period: String,
    val formattedPrice: String?
) {
    /**
     * The text labels it PlayPlanOffer, not PlanOffer.
     */
    override fun toString(): String =
        "PlayPlanOffer(productId=$productId, tier=$tier, period=$period, formattedPrice=$formattedPrice)"
}
