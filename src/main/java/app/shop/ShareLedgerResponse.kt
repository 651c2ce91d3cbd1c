/*
 * Carries one month's share ledger entries with the withdrawable amount and payout status.
 */
package app.shop


data class ShareLedgerResponse(
    val month: String,
    val entries: List<ShareLedgerEntry>,
    val withdrawableMinor: Long,
    val currency: String,
    val payoutStatus: String,
    val rawPayoutUrl: String?,
)
