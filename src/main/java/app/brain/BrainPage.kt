/*
 * Parses a markdown page into frontmatter values, an optional title and sections split on `## `
 * headings, each holding its plain lines and its `### @` voice blocks. The companion parse strips
 * a leading frontmatter block first, then walks the remaining lines once, sending each to the
 * current section or voice. itemsInSection later turns a section's plain lines into BrainLine
 * values.
 */
package app.brain

import app.util.UiUtils

/** Structure-preserving view of a page. */
data class BrainPage(
    @JvmField val path: String,
    @JvmField val text: String,
    @JvmField val front: LinkedHashMap<String, String>,
    @JvmField val lists: LinkedHashMap<String, List<String>>,
    @JvmField val title: String?,
    @JvmField val sections: ArrayList<Section>,
) {
    fun findSection(heading: String): Section? = sections.firstOrNull { it.heading == heading }

    /**
     * A missing section gives an empty list. Lines that NoteLineParser.parseLine returns null for are
     * dropped.
     */
    fun itemsInSection(heading: String): ArrayList<BrainLine> {
        val section = findSection(heading) ?: return ArrayList()
        return section.lines
            .mapNotNullTo(ArrayList()) { NoteLineParser.parseLine(it) }
    }

    companion object {
        fun parse(path: String, text: String): BrainPage {
            val front = LinkedHashMap<String, String>()
            val lists = LinkedHashMap<String, List<String>>()
            val sections = ArrayList<Section>()
            var lines: List<String> = text.split("\n")
            // Frontmatter only opens on line 1; a lone `---` mid-file is not
            // frontmatter.
            if (lines.firstOrNull() == "---") {
                val rel = lines.drop(1).indexOf("---")
                val fmEnd = if (rel < 0) -1 else rel + 1
                if (fmEnd > 0) {
                    for (line in lines.subList(1, fmEnd)) {
                        if (line.startsWith(" ") || line.startsWith("\t")) continue
                        val colon = line.indexOf(':')
                        if (colon < 0) continue
                        val key = line.substring(0, colon).trim()
                        val value = UiUtils.stripComment(line.substring(colon + 1))
                        // A bracketed value becomes a list, e.g. `tags: [a, "b, c"]` gives two
                        // items, the quoted one keeping its comma; an empty scalar value is not
                        // stored.
                        if (value.startsWith("[") && value.endsWith("]")) lists[key] = parseList(value)
                        else if (value.isNotEmpty()) front[key] = UiUtils.unquote(value)
                    }
                    // Drops the frontmatter and both `---` lines; a closing marker at index 3
                    // leaves the body starting at index 4.
                    lines = lines.subList(fmEnd + 1, lines.size)
                }
            }

            var title: String? = null
            var heading: String? = null
            var secLines = ArrayList<String>()
            var voices = ArrayList<Pair<String, ArrayList<String>>>()

            // Does nothing before the first `## `, so preamble lines are never stored; the buffers
            // are copied and then replaced, so later lines cannot reach a finished section.
            fun flush() {
                val h = heading ?: return
                sections.add(
                    Section(
                        h,
                        secLines.toList(),
                        ArrayList(voices.map { VoiceBlock(it.first, it.second.toList()) }),
                    ),
                )
                secLines = ArrayList()
                voices = ArrayList()
            }

            for (line in lines) {
                when {
                    line.startsWith("## ") -> {
                        flush()
                        heading = line.drop(3).trim()
                    }
                    // Only the first `# ` line before any section becomes the title; a later one
                    // is dropped before the first section or kept as plain text inside a section.
                    line.startsWith("# ") && heading == null && title == null ->
                        title = line.drop(2).trim()
                    line.startsWith("### @") ->
                        voices.add(line.drop(5).trim() to ArrayList())
                    heading == null -> {} // Preamble before the first section heading.
                    // Once a section has a voice block, every later line in it goes to the last
                    // voice instead of the section's own lines.
                    voices.isEmpty() -> secLines.add(line)
                    else -> voices.last().second.add(line)
                }
            }
            flush()
            return BrainPage(path, text, front, lists, title, sections)
        }

        private fun parseList(value: String): List<String> {
            // Items are comma-separated; a comma inside double quotes does not
            // split an item.
            if (value.length < 2) return emptyList()
            val inner = value.substring(1, value.length - 1)
            val parts = ArrayList<String>()
            val cur = StringBuilder()
            var q = false
            for (c in inner) {
                when {
                    c == '"' -> { q = !q; cur.append(c) }
                    c == ',' && !q -> { parts.add(cur.toString()); cur.setLength(0) }
                    else -> cur.append(c)
                }
            }
            // The last item has no trailing comma, so it is added after the loop; empty items, as
            // in `[a,,b]`, are filtered out.
            parts.add(cur.toString())
            return parts.map { UiUtils.unquote(it.trim()) }.filter { it.isNotEmpty() }
        }
    }
}
