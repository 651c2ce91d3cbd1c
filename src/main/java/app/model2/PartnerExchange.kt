/*
 * Immutable record of one exchange between two named parties, with its result, an optional matter
 * id and time, and its transcript lines.
 */
package app.model2

data class PartnerExchange(
    val from: String,
    val fromName: String,
    val to: String,
    val toName: String,
    val about: String,
    val result: String,
    val matterId: String?,
    val atMs: Long?,
    val lines: List<TranscriptLine2>
) {
    companion object
}
