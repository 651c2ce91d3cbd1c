/*
 * A text line with a mine flag, as listed in TalkTranscript.
 */
package app.model2

data class Line(
    val mine: Boolean,
    val text: String,
)
