package app.chat

/**
 * A line you wrote on a day page (its "你" section): [senderLabel] is its time ("9:30"), [text] the rest of it;
 * [path] and [raw] find the line in its page again (removeLine), [flagged] while the page waits to be pushed.
 */
data class LocalMessage(
    @JvmField val id: String,
    @JvmField val senderLabel: String?,
    @JvmField val text: String,
    @JvmField val path: String,
    @JvmField val raw: String,
    @JvmField val flagged: Boolean,
) : PageMarker
