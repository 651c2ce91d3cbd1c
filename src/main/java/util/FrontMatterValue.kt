package util

/** A front-matter value as written after its key: trimmed, without a trailing ` # comment`. */
fun preprocessValue(raw: String): String {
    val comment = raw.indexOf(" #")
    return (if (comment >= 0) raw.substring(0, comment) else raw).trim()
}

/** A front-matter value without the double quotes around it. */
fun normalizeValue(value: String): String =
    if (value.length >= 2 && value.startsWith("\"") && value.endsWith("\"")) value.substring(1, value.length - 1) else value
