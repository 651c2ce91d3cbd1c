package app.ui

/**
 * One heading of a markdown outline ([TextMetrics.parseDocument]): its place in the flat list, its
 * level and title, where it stands in the body, and the counts of its section (its own lines and all
 * nested subsections, up to [sectionCharEnd]).
 */
data class OutlineHeading(
    @JvmField val index: Int,
    @JvmField val id: String,
    @JvmField val level: Int,
    @JvmField val title: String,
    @JvmField val lineIndex: Int,
    @JvmField val charFrom: Int,
    @JvmField val sectionCharEnd: Int,
    @JvmField val wordCount: Int,
    @JvmField val subsectionCount: Int,
    @JvmField val readMinutes: Int,
)

/** A heading line as the scan finds it, before its section's span and counts are known. */
data class RawHeading(val level: Int, val lineIndex: Int, val charFrom: Int, val title: String)
