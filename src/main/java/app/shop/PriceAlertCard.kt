/*
 * Holds a supplier price alert for one item: the current minor-unit price against 30-day figures,
 * plus a drafted SMS. It presents itself to ListingState under the fixed price_alert id.
 */
package app.shop

import kotlin.math.abs

data class PriceAlertCard(
    val cardId: String,
    val shopId: String?,
    val role: String,
    val supplier: String,
    val item: String,
    val unit: String,
    val currency: String,
    val priceMinor: Long,
    val avg30Minor: Long,
    val min30Minor: Long,
    val max30Minor: Long,
    val samples: Int,
    val pctBp: Int,
    val othersOk: Int,
    val draftSmsLang: String,
    val draftSmsText: String,
    val ownerGloss: String?,
    val sentText: String?,
    val providerRef: String?,
    val state: String,
    override val version: Int,
    val createdAt: String?,
) : ListingState {
    override val id: String get() = "price_alert"
    override val name: String get() = cardId
    override val shopRef: String? get() = shopId
    override val locale: String? get() = createdAt
    override val updatedAt: String get() = role
    override val status: String get() = state

    /** 2460 → "24.6"; whole % → just the int ("30"). */
    fun formatPercent(): String {
        val whole = pctBp / 100
        val tenth = (abs(pctBp) % 100) / 10
        // Integer division truncates toward zero, so -50 gives whole 0 and would lose its minus;
        // the sign puts it back: -50 → "-0.5", while -250 → "-2.5".
        val sign = if (pctBp < 0 && whole == 0) "-" else ""
        // Hundredths are dropped, not rounded: 2469 → "24.6", 3005 → "30".
        return if (tenth == 0) whole.toString() else "$sign$whole.$tenth"
    }
}
