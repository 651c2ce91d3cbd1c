/*
 * One transcript line with speaker, text and optional millisecond time, printed under the name
 * Line.
 */
package app.model2

data class TranscriptLine2(
    val who: String,
    val text: String,
    val atMs: Long?
) {
    override fun toString() = "Line(who=$who, text=$text, atMs=$atMs)"
}
