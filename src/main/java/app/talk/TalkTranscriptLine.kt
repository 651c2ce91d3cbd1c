package app.talk

// One transcript line: who said it, its text, and whether it is final.
data class TalkTranscriptLine(
    val id: String,
    val mine: Boolean,
    val text: String,
    val isFinal: Boolean,
)
