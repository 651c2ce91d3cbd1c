package app.shop

/**
 * Entitlement of the user's shop.
 *
 * Status helper booleans wrap the equality checks so call sites read like English.
 */
data class ShopEntitlement(
    val shopId: String,
    val slug: String,
    val businessKind: String,
    val tier: String,
    val billingVia: String,
    val status: String,
    val trialEndsAt: String?,
    val trialDaysLeft: Int?,
    val renewsAt: String?,
) {
    /**
     * Exact, case-sensitive matches; any other status string leaves all three helpers false.
     */
    val isTrial: Boolean get() = status == "trial"
    val isPastDue: Boolean get() = status == "past_due"
    val isCanceled: Boolean get() = status == "canceled"

    companion object
}
