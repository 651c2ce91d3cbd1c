package app.brain

/**
 * One `## ` section. Lines before its first `### @` subheading are kept in lines; lines after it
 * go to voices.
 */
data class Section(
    val heading: String,
    val lines: List<String>,
    val voices: ArrayList<VoiceBlock>,
)
