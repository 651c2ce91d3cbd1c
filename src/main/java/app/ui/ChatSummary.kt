package app.ui

/** One chat (a bot's river) as its lists show it: its bot [slug], its [name] and when its last line came, if any. */
data class ChatSummary(
    @JvmField val slug: String,
    @JvmField val name: String,
    @JvmField val lastAtMs: Long?,
)
