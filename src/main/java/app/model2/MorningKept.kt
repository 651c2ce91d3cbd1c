/*
 * Holds a kept promise's text, two Long times and an optional check id.
 */
package app.model2

data class MorningKept(
    val text: String,
    val promisedAtMs: Long,
    val keptAtMs: Long,
    val checkId: String?,
) {
    companion object
}
