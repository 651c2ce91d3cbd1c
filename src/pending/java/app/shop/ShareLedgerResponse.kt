package app.shop

import kotlinx.serialization.Serializable

/**
 * No field has a default; only rawPayoutUrl may be null.
 */
@Serializable
data class ShareLedgerResponse(
    val month: String,
    val entries: List<LedgerEntry>,
    val withdrawableMinor: Long,
    val currency: String,
    val payoutStatus: String,
    val rawPayoutUrl: String?,
)
