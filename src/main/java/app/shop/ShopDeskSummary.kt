package app.shop

/**
 * Summary of the shop's front desk link.
 */
data class ShopDeskSummary(
    val enabled: Boolean,
    val tokenTail: String,
    val pinEnabled: Boolean,
    val rotatedAt: String?,
) {
    /** Masked desk link, ending with the token tail when there is one. */
    fun deskLabel(): String = if (tokenTail.isBlank()) "…/desk/••••" else "…/desk/••••$tokenTail"

    companion object
}
