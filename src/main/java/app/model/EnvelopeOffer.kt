/*
 * Only envelopeId is required; label, rule, both Money caps, merchants and until may each be null.
 */
package app.model

/**
 * An envelope creation offer.
 */
data class EnvelopeOffer(
    val envelopeId: String,
    val label: String?,
    val rule: String?,
    val capEach: Money?,
    val capPeriod: Money?,
    val merchants: List<String>?,
    val until: String?,
) {
    companion object
}
