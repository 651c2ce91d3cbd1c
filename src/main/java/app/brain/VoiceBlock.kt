package app.brain

/** Rows under a `### @voice` subheading. */
data class VoiceBlock(val slug: String, val lines: List<String>)
