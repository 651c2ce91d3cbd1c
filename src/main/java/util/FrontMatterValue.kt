package util

/** A front-matter value as written after its key: trimmed, without a trailing ` # comment`. */
fun preprocessValue(raw: String): String {
    val quote = raw.trimStart().take(1)
    val close = if (quote == "\"" || quote == "'") raw.indexOf(quote, raw.indexOf(quote) + 1) else -1
    val comment = raw.indexOf(" #", maxOf(close, 0))
    return (if (comment >= 0) raw.substring(0, comment) else raw).trim()
}

/** A front-matter value without the double quotes around it. */
fun normalizeValue(value: String): String =
    if (value.length >= 2 && value.startsWith("\"") && value.endsWith("\"")) value.substring(1, value.length - 1) else value
