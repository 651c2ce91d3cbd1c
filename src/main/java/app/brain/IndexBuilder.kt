package app.brain

import app.model.Matter
import app.model.MatterState
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import kotlin.math.max
import kotlin.math.sqrt

object IndexBuilder {

    /**
     * `latestDate` = the day the book starts, which the day numbers and the index's `since` count from:
     * min( today, mono.md since:, first days/ file by filename ).
     */
    fun latestDate(snapshot: BookSnapshot, today: LocalDate): LocalDate {
        val candidates = mutableListOf(today)
        snapshot.page("mono.md")?.front?.get("since")?.let { s ->
            parseDate(s)?.let { candidates += it }
        }
        // The oldest day file is the least filename in plain string order.
        snapshot.listPaths("days/").lastOrNull()?.let { path ->
            parseDate(fileStem(path))?.let { candidates += it }
        }
        // The list always holds today, so the result is never later than today.
        return candidates.minOrNull() ?: today
    }

    fun buildIndex(
        snapshot: BookSnapshot,
        matters: List<Matter>,
        today: LocalDate = LocalDate.now(),
        zone: ZoneId = ZoneId.systemDefault(),
    ): DayIndex {
        val latest = latestDate(snapshot, today)
        val facts = LinkedHashMap<String, DayFacts>()

        fun getFacts(date: String) = facts[date] ?: DayFacts(date, 0)

        // day folder: text length of bullets in all sections;
        // [[links]] collected from the whole file; prefixed entity paths only; first line 它→你
        for (path in snapshot.listPaths("days/")) {
            val content = snapshot.pages[path] ?: continue
            val date = fileStem(path)
            // Files in days/ whose name is not a date are skipped.
            parseDate(date) ?: continue
            val page = BrainPage.parse(path, content)
            val theyLine = page.itemsInSection("它").firstOrNull()
                ?.splitTimePrefix()?.second?.let { resolveLinks(it) }
            val youLine = page.itemsInSection("你").firstOrNull()
                ?.splitTimePrefix()?.second?.let { resolveLinks(it) }
            // This replaces any earlier entry, so day files must be read before the loops below
            // add links to the same dates.
            facts[date] = DayFacts(
                date = date,
                length = countBullets(page),
                links = NoteLineParser.parseLinks(content)
                    .filter { isEntityLink(it) }
                    .toSet(),
                firstLine = theyLine ?: youLine,
            )
        }

        // subject notes: each fact line's sources that is a date -> that day's link
        for (prefix in listOf("people/", "threads/", "places/")) {
            for (path in snapshot.listPaths(prefix)) {
                val page = snapshot.page(path) ?: continue
                // Links are stored without ".md" so they match the form produced by parsing
                // [[links]].
                val linkPath = path.removeSuffix(".md")
                for (section in page.sections) {
                    for (line in section.lines) {
                        val note = NoteLineParser.parseLine(line) ?: continue
                        for (source in note.sources) {
                            if (parseDate(source) != null) {
                                val f = getFacts(source)
                                facts[source] = f.copy(links = f.links + linkPath)
                            }
                        }
                    }
                }
            }
        }

        // done files: group by date -> done list + link.
        val doneRecordedDays = mutableSetOf<String>()   // done paths that produced records
        for (path in snapshot.listPaths("done/")) {
            val page = snapshot.page(path) ?: continue
            val date = page.front["date"] ?: continue
            // Only files with status done count, and only when their date parses.
            if (page.front["status"] != "done") continue
            parseDate(date) ?: continue
            val title = page.title ?: fileStem(path)
            val f = getFacts(date)
            val links = f.links.toMutableSet()
            for (section in listOf("people", "places")) {
                for (line in page.lists[section] ?: emptyList()) {
                    links += NoteLineParser.parseLinks(line)
                        .filter { isEntityLink(it) }
                }
            }
            page.front["thread"]?.let { thread ->
                links += NoteLineParser.parseLinks(thread).filter { isEntityLink(it) }
            }
            facts[date] = f.copy(done = f.done + title, links = links)
            // Stored without ".md" so the check against "done/" plus doneFile below can match.
            doneRecordedDays += path.removeSuffix(".md")
        }

        // mechanical dots: done matters not yet recorded as done files, grouped by
        // calendar day of updatedAt, else startedAt.
        for (matter in matters) {
            if (matter.matterState() != MatterState.Done) continue
            val linkPath = matter.doneFile
            // An empty doneFile never matches, so such a matter is always counted.
            if (linkPath.isNotEmpty() && "done/$linkPath" in doneRecordedDays) continue
            val ts = matter.updatedAt ?: matter.startedAt ?: continue
            // The calendar day depends on zone, so a timestamp near midnight can land on a
            // different date.
            val date = formatDate(Instant.ofEpochMilli(ts).atZone(zone).toLocalDate())
            val f = getFacts(date)
            facts[date] = f.copy(done = f.done + matter.title)
        }

        // subject strip: link -> count over days, descending
        val active = facts.values.flatMap { f -> f.links.map { it to f.date } }
        // Each day's links form a set, so a subject's weight is the number of days it appears on.
        // Ties are ordered by link, descending.
        val subjects = active
            .groupingBy { it.first }
            .eachCount()
            .map { (link, count) ->
                DaySubject(count, link, fileStem("$link.md"))
            }
            .sortedWith(compareByDescending<DaySubject> { it.days }.thenByDescending { it.link })

        return DayIndex(facts, latest, subjects)
    }

    /** True for paths under people/, threads/ or places/. */
    fun isEntityLink(path: String): Boolean =
        path.startsWith("people/") || path.startsWith("threads/") || path.startsWith("places/")

    /** Sqrt-normalized to 0..1 against the largest length; null stays null. */
    fun sqrtWeights(lengths: List<Int?>): List<Float?> {
        val allLengths = lengths.filterNotNull()
        // Keeping the floor at 1 avoids division by zero when every length is 0 or null. For [4,
        // 16, null], the maximum is 16, giving [0.5, 1.0, null].
        val maxLen = max(1, allLengths.maxOrNull() ?: 1)
        return lengths.map { l -> l?.let { sqrt(it.toDouble() / maxLen).toFloat() } }
    }

    /**
     * The lazy match replaces two links on one line separately. DOT_MATCHES_ALL lets a link span a
     * newline.
     */
    private val LINK_RE = Regex("""\[\[(.*?)]]""", RegexOption.DOT_MATCHES_ALL)

    /** `[[entity]]` → short source-filename stem; `[[path|显示]]` → display text. */
    fun resolveLinks(text: String): String = LINK_RE.replace(text) { m ->
        val inner = m.groupValues[1]
        // For a link written as [[a|b]], only the trimmed text after the first '|' is kept.
        if ('|' in inner) inner.substringAfter('|').trim() else fileStem("$inner.md")
    }

    /** Total text length of `- ` bullets, counted after the prefix. */
    fun countBullets(page: BrainPage): Int =
        page.sections.sumOf { section ->
            (section.voices.flatMap { it.lines } + section.lines)
                .filter { it.startsWith("- ") }
                .sumOf { maxOf(it.length - 2, 0) }
        }
}
