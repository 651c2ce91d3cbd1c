package app.ui

/**
 * A markdown document with its front matter, headings and word statistics; the
 * text of a section is sliced from the body only when it is asked for.
 */
data class OutlineDocument(
    val frontmatter: List<Pair<String, String>>,
    val bodyMarkdown: String,        // full source (heading offsets index into it)
    val headings: kotlin.collections.ArrayList<OutlineHeading>,
    val totalWords: Int,
    val readMinutes: Int,
) {
    /** The trimmed text of a section, sliced from the body on demand. */
    fun bodySegment(heading: OutlineHeading): String {
        val from = heading.charFrom.coerceIn(0, bodyMarkdown.length)
        // Clamping to from keeps the range ordered: charFrom 50 with sectionCharEnd 20 gives an
        // empty string instead of an exception.
        val to = heading.sectionCharEnd.coerceIn(from, bodyMarkdown.length)
        return bodyMarkdown.substring(from, to).trim()
    }
}
