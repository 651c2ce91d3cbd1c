package app.brain

/**
 * Строка страницы мозга.
 *
 * @property raw сырая строка из `.md`.
 * @property body тело строки.
 * @property isGuess строка-догадка.
 * @property sources пути источников.
 * @property links ссылки.
 * @property app маркер `&ID`.
 */
data class BrainLine(
    @JvmField val raw: String,
    @JvmField val body: String,
    @JvmField val isGuess: Boolean,
    @JvmField val sources: List<String>,
    @JvmField val links: ArrayList<String>,
    @JvmField val app: String?,
) {
    /**
     * Голое `HH:mm ` в начале тела. Возвращает (время, остаток тела);
     * без времени — (null, тело).
     */
    fun splitTimePrefix(): Pair<String?, String> {
        // Needs at least one character after "HH:mm ". For "09:30 buy milk" this returns ("09:30",
        // "buy milk"); for "09:30 " alone it returns (null, body).
        if (body.length <= 6 || body[2] != ':' || body[5] != ' ') return null to body
        val h = body.substring(0, 2)
        val m = body.substring(3, 5)
        val digits = ('0'..'9')
        // Checking the digits first keeps toInt from throwing.
        if (h.any { it !in digits } || m.any { it !in digits }) return null to body
        val hh = h.toInt()
        val mm = m.toInt()
        // The same hour and minute ranges as TIME_PREFIX.
        if (hh !in 0..23 || mm !in 0..59) return null to body
        return body.substring(0, 5) to body.substring(6)
    }

    /** A guess (a "- ~ " line) is drawn faint until it is kept as so. */
    @JvmField val dimmed: Boolean = isGuess

    /**
     * Where the line points: its first source (right of the arrow), else its first body link, else its body; with
     * the link's kind (the part before its '/'), null when it has none.
     */
    fun target(): Pair<String?, String> {
        val link = sources.firstOrNull() ?: links.firstOrNull() ?: body
        return link.substringBefore('/', "").ifEmpty { null } to link
    }

    companion object {
        /** Время `HH:mm ` в начале тела строки. */
        val TIME_PREFIX = Regex("""^(?:[01][0-9]|2[0-3]):[0-5][0-9] """)
    }
}
