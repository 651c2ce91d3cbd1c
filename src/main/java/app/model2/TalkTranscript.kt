/*
 * A list of Line values with a caller that may be null.
 */
package app.model2

data class TalkTranscript(
    val lines: List<Line>,
    val caller: String?,
)
