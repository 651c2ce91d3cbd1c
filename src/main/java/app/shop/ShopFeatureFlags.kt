package app.shop

/**
 * Feature flags of the shop; every flag has a safe default.
 */
data class ShopFeatureFlags(
    val shopOpenInApp: Boolean = false,
    val trialDays: Int = 0,
    val referralRewardLine: Boolean = false,
    val referralRewardCopy: Map<String, String> = emptyMap(),
    val repAttachWindowDays: Int = 7,
) {
    /**
     * Empty companion; lets extensions be declared on ShopFeatureFlags.Companion.
     */
    companion object
}
