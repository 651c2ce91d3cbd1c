package app.brain

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

// ── paths — where pages live ─────────────────────────────────────────────
val FOLDER_PREFIXES: List<String> =
    listOf("bots/", "people/", "threads/", "places/", "said/", "days/", "done/", "portrait/", "schedules/")

val ROOT_FILES: Set<String> = setOf("mono.md", "me.md", "tastes.md", "rhythms.md")

val DATE_FORMAT: DateTimeFormatter =
    DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ROOT)

val TIME_FORMAT: DateTimeFormatter =
    DateTimeFormatter.ofPattern("HH:mm", Locale.ROOT)

/** Zero-padded local date, `yyyy-MM-dd`. */
fun today(): String = LocalDate.now().format(DATE_FORMAT)

fun formatDate(date: LocalDate): String = date.format(DATE_FORMAT)

fun parseDate(s: String): LocalDate? = runCatching {
    // Anything not exactly ten characters is rejected. Parse errors become null.
    if (s.length != 10) null else LocalDate.parse(s, DATE_FORMAT)
}.getOrNull()

fun dayFilePath(day: String): String = "days/$day.md"

/** Root file, or `folder/stem.md` with nonempty stem. */
fun isValidPagePath(path: String): Boolean {
    if (path.length > 300 || !path.endsWith(".md") || path.startsWith("/") ||
        path.contains("\\") || path.contains("\u0000")) return false
    // Any `..` segment is rejected, even inside a folder path.
    if (path.split("/").any { it == ".." }) return false
    return if (path in ROOT_FILES) true else FOLDER_PREFIXES.any {
        // Exactly one slash rules out subfolders. The length check needs a nonempty stem, so
        // `people/.md` fails.
        path.startsWith(it) && path.count { c -> c == '/' } == 1 && path.length > it.length + 3
    }
}

fun fileStem(path: String): String {
    val name = path.substringAfterLast('/')
    // Only one trailing `.md` is removed, and only if present.
    return if (name.endsWith(".md")) name.dropLast(3) else name
}

/** The file of the page a link key names ("people/anna" is "people/anna.md"); a key with its ".md" stays. */
fun toPagePath(key: String): String = if (key.endsWith(".md")) key else "$key.md"

/** Book page paths (`folder/some-page.md`). */
object PagePaths {
    /** A page's title from its path alone: the file name without `.md`, dashes and underscores as spaces, first letter up. */
    fun titleFromPath(path: String): String =
        path.substringAfterLast('/').removeSuffix(".md").replace('-', ' ').replace('_', ' ').replaceFirstChar { it.uppercaseChar() }
}
