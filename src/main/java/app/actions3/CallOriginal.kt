package app.actions3

/** The original lines of a call, with the caller's name and a plain-text form. */
data class CallOriginal(
    val lines: List<CallTranscriptLine>,
    val callerName: String?,
    val plainText: String?,
)
