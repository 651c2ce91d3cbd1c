package app.actions3

/** One line of a call transcript. */
data class CallTranscriptLine(
    val who: String,
    val text: String,
    /** Time of the line in ms; may be null. */
    val atMs: Long? = null,
)
