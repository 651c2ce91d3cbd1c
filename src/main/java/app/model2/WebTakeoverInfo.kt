/*
 * A single web takeover record, with checks for payment and expiry.
 */
package app.model2

internal data class WebTakeoverInfo(
    val takeoverId: String,
    val matterId: String?,
    val bot: String?,
    val what: String,
    val host: String,
    val state: String,
    val expiresAtMs: Long,
    val pay: Boolean?,
    val kind: String,
    val length: Int?,
) {
    val isPaid: Boolean get() = pay == true
    /**
     * An expiresAtMs of zero or less never expires; otherwise the record is expired once nowMs
     * reaches it.
     */
    fun isExpiredBy(nowMs: Long): Boolean = expiresAtMs in 1..nowMs
}
