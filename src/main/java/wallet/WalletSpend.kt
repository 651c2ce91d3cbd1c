/*
 * Holds one wallet spend, with amounts as integer minor units, and classifies its state string as
 * failed or not.
 */
package wallet

/** One spend the wallet is running or has run. */
data class WalletSpend(
    val id: String,
    val matterId: String?,
    val envelopeId: String?,
    val state: String,
    val cents: Int,
    val currency: String,
    val merchant: String,
    val what: String,
    val createdMs: Long,
    val paidAt: String?,
    val commissionMinor: Int,
    val refundState: String?,
    val rebateUsedMinor: Int,
    val rebateReturnedMinor: Int,
    val rebateCurrency: String?,
    val fxRateNote: String?,
) {
    /**
     * The match is exact and case-sensitive, so any other state string does not count as failed.
     */
    val isFailed: Boolean get() = state in setOf("failed", "denied", "expired", "canceled", "bank_declined")
}
