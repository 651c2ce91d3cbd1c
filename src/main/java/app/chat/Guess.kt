package app.chat

/** A guess line of [path] (tastes.md, rhythms.md or me.md) that cites the day, shown on that day's page as plain [text]. */
data class Guess(
    @JvmField val id: String,
    @JvmField val text: String,
    @JvmField val path: String,
    @JvmField val raw: String,
) : PageMarker
