package app.brain

/**
 * Page [text] with its front matter's [key] set to [value] (app.dispatch.ActionLambda kind 19 sets a bot page's
 * `stroke` so): the key's line is replaced where the front matter holds it, else added at its end; a page without
 * front matter gets one.
 */
fun withFrontField(key: String, value: String, text: String): String {
    val lines = text.split("\n").toMutableList()
    // Front matter opens on line 1 and closes at the next "---", as BrainPage.parse reads it.
    val end = if (lines.firstOrNull() == "---") lines.drop(1).indexOf("---").let { if (it < 0) -1 else it + 1 } else -1
    if (end < 0) return "---\n$key: $value\n---\n$text"
    val at = (1 until end).firstOrNull { i ->
        val line = lines[i]
        !line.startsWith(" ") && !line.startsWith("\t") && line.contains(':') && line.substringBefore(':').trim() == key
    }
    if (at != null) lines[at] = "$key: $value" else lines.add(end, "$key: $value")
    return lines.joinToString("\n")
}
