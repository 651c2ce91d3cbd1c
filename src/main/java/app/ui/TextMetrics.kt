package app.ui

import java.util.regex.Pattern
import kotlin.math.roundToInt

/**
 * Word counts and outline parsing for markdown text. Front matter is split off the body, and the body
 * is scanned for ATX headings outside fenced code. CJK characters and Latin words are counted
 * separately; only the reading-time estimate weighs them differently.
 */
object TextMetrics {

    /** ATX heading: line starts (after optional ≤3-space indent) with 1–6 `#` then space + title. */
    val HEADING_PATTERN = Regex("^\\s{0,3}(#{1,6})\\s+(.+?)\\s*#*\\s*$")

    /** Opening/closing fenced-code line: ```(≥3) or ~~~(≥3), optional ≤3-space indent. */
    val FENCE_PATTERN = Regex("^\\s{0,3}(`{3,}|~{3,})")

    /** Latin-ish "word": alphanumerics optionally joined by apostrophes/hyphens. */
    val WORD_PATTERN = Regex("[A-Za-z0-9]+(?:['’-][A-Za-z0-9]+)*")

    /** Front-matter `key: value` line. */
    val FRONT_MATTER_ENTRY_PATTERN = Regex("^([A-Za-z0-9_\\-\\u4E00-\\u9FFF]+)\\s*:\\s*(.*)$")

    /** Flat token count: CJK characters plus Latin words. */
    fun getTokenCount(text: String): Int {
        val s = measure(text)
        return s.cjkCount + s.latinCount
    }

    /** Drops code blocks and images, keeps link text, then counts CJK characters and Latin words. */
    fun measure(text: String): WordStats {
        if (text.isBlank()) return WordStats(0, 0)
        // Order matters: fenced blocks go first so their backticks are not read as inline spans,
        // and images go before links because the link pattern would otherwise keep an image's alt
        // text.
        val codeBlocks = Pattern.compile("```[\\s\\S]*?```").matcher(text).replaceAll(" ")
        // Inline code becomes the word "code", so each span counts as one Latin word.
        val inlineCode = Pattern.compile("`[^`]+`").matcher(codeBlocks).replaceAll(" code ")
        val images = Pattern.compile("!\\[[^\\]]*]\\([^)]*\\)").matcher(inlineCode).replaceAll(" ")
        val plain = Pattern.compile("\\[([^\\]]+)]\\([^)]*\\)").matcher(images).replaceAll("$1")

        // CJK ideographs, kana and Hangul syllables count one each.
        val cjkCount = plain.count {
            (it.code in 0x4E00..0x9FFF) || (it.code in 0x3400..0x4DBF) ||
            (it.code in 0x3040..0x30FF) || (it.code in 0xAC00..0xD7AF)
        }
        val latinCount = WORD_PATTERN.findAll(plain).count()
        return WordStats(cjkCount, latinCount)
    }

    /**
     * Splits front matter off the body, then scans the body for ATX heading lines (outside fenced code)
     * to build the flat heading list.
     */
    fun parseDocument(markdown: String): OutlineDocument {
        // Normalising CRLF first lets the "---\n" check and the line split work on Windows line
        // endings.
        val text = markdown.replace("\r\n", "\n")
        val frontMatter: List<Pair<String, String>>
        val body: String
        if (text.startsWith("---\n")) {
            val fmLines = text.split("\n")
            // Front matter closes at the first "---" or "..." line after the opening one.
            var closeIndex = -1
            for (i in 1 until fmLines.size) {
                val trimmed = fmLines[i].trim()
                if (trimmed == "---" || trimmed == "...") {
                    closeIndex = i
                    break
                }
            }
            // With no closing line there is no front matter, and the whole text, opening "---"
            // included, is scanned as body.
            if (closeIndex < 0) {
                frontMatter = emptyList()
                body = text
            } else {
                val entries = ArrayList<Pair<String, String>>()
                for (i in 1 until closeIndex) {
                    val line = fmLines[i].trim()
                    if (line.isEmpty() || line.startsWith("#")) continue
                    val entry = FRONT_MATTER_ENTRY_PATTERN.matchEntire(line)
                    if (entry != null) {
                        val key = entry.groupValues[1].trim()
                        val value = entry.groupValues[2].trim().trim('"', '\'')
                        // A key with an empty value is kept for now, so `- item` lines after it
                        // join that key; it is dropped at the end if it stays empty.
                        if (key.isNotEmpty()) {
                            entries += Pair(key, value)
                        }
                    } else if (line.startsWith("- ") && entries.isNotEmpty()) {
                        // A list item is appended to the previous key's value.
                        val previous = entries.removeAt(entries.size - 1)
                        val item = line.removePrefix("- ").trim().trim('"', '\'')
                        // Example: "a" then "- b" gives "a, b"; a blank side is skipped, so no
                        // stray comma.
                        val joined = listOf(previous.second, item).filter { !it.isBlank() }.joinToString(", ")
                        entries += Pair(previous.first, joined)
                    }
                }
                frontMatter = entries.filter { it.second.isNotEmpty() }
                // Leading blank lines are dropped, so every char offset below is relative to this
                // body, not to the original markdown.
                body = fmLines.drop(closeIndex + 1).joinToString("\n").trimStart('\n')
            }
        } else {
            frontMatter = emptyList()
            body = text
        }

        val lines = body.split("\n")
        // One extra slot holds an end sentinel. Example: body "ab\nc" gives starts 0 and 3 and a
        // sentinel of 4.
        val lineStartChar = IntArray(lines.size + 1)
        var pos = 0
        lines.forEachIndexed { index, line ->
            lineStartChar[index] = pos
            pos += line.length + 1
        }
        // The sentinel is set to body.length rather than pos, because the last line has no
        // trailing newline.
        lineStartChar[lines.size] = body.length

        // Pass 1 — collect headings from ATX lines outside fenced code (outline backbone).
        val raw = mutableListOf<RawHeading>()
        var inFence = false
        var fenceChar: Char? = null
        var fenceRun = 0
        lines.forEachIndexed { lineIndex, line ->
            // A closing fence must use the opening delimiter's char, be at least as long, and hold nothing else.
            val fenceMatch = FENCE_PATTERN.find(line)
            if (fenceMatch != null) {
                val delim = fenceMatch.groupValues[1]
                val c = delim[0]
                when {
                    !inFence -> {                       // opening fence
                        inFence = true
                        fenceChar = c; fenceRun = delim.length
                    }
                    c == fenceChar && delim.length >= fenceRun && line.trim().all { it == c } -> {   // valid closer
                        inFence = false
                        fenceChar = null; fenceRun = 0
                    }
                    // else: any other fence line inside an open block — ignore (still inFence)
                }
                // Fence lines are never headings, whether they open, close or are ignored.
                return@forEachIndexed
            }
            if (inFence) return@forEachIndexed
            val m = HEADING_PATTERN.matchEntire(line) ?: return@forEachIndexed
            val level = m.groupValues[1].length
            val title = MarkdownRenderer.stripInlineMarkup(m.groupValues[2].trim())
            // A heading whose title is empty after inline markdown is removed is skipped, so it
            // neither appears nor bounds a parent's span.
            if (title.isEmpty()) return@forEachIndexed
            raw += RawHeading(level, lineIndex, lineStartChar[lineIndex], title)
        }

        // Building the flat array. Own char span runs to the next heading at <= that same level (or EOF).
        val headings = raw.mapIndexed { index, h ->
            val charTo = raw.asSequence().drop(index + 1).firstOrNull { it.level <= h.level }?.charFrom
                ?: body.length
            // Headings nested below this one, up to the next heading at the same or a higher level.
            val descendantCount = raw.drop(index + 1).takeWhile { it.level > h.level }.size
            // The span includes the heading line and all nested subsections, so a parent's counts
            // include its children's.
            val span = measure(body.substring(h.charFrom.coerceIn(0, body.length), charTo.coerceIn(0, body.length)))
            OutlineHeading(
                index,
                // The index keeps ids unique when several headings share a title.
                id = "h_${index}_${h.lineIndex}",
                level = h.level,
                title = h.title,
                lineIndex = h.lineIndex,
                charFrom = h.charFrom,
                sectionCharEnd = charTo,
                wordCount = span.cjkCount + span.latinCount,
                subsectionCount = descendantCount,
                // Reading time: 480 CJK characters or 220 Latin words per minute, at least one minute.
                readMinutes = (span.cjkCount / 480.0
                        + span.latinCount / 220.0).roundToInt().coerceAtLeast(1),
            )
        }

        // Totals come from the body only, so front matter never counts toward tokens or reading
        // time. Example: 960 CJK and 220 words give 2 + 1 = 3 minutes, and 100 words (0.45) still
        // give 1.
        val whole = measure(body)
        return OutlineDocument(
            frontmatter = frontMatter,
            bodyMarkdown = body,
            headings = ArrayList(headings),
            totalWords = whole.cjkCount + whole.latinCount,
            readMinutes = (whole.cjkCount / 480.0 +
                    whole.latinCount / 220.0).roundToInt().coerceAtLeast(1),
        )
    }

}
