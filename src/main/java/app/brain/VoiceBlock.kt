package app.brain

/** Rows under a `### @voice` subheading. */
data class VoiceBlock(@JvmField val slug: String, @JvmField val lines: List<String>)
