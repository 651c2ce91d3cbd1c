/*
 * Holds one `## ` section: heading, plain lines, voice blocks.
 */
package app.brain

data class Section(
    @JvmField val heading: String,
    @JvmField val lines: List<String>,
    @JvmField val voices: ArrayList<VoiceBlock>,
)
