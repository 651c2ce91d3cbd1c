package app.chat

/** A matter handed to another bot ([slug]) that waits a moment before it goes, so a second pick can replace it. */
data class PendingHand(val matterId: String, val bot: String?, val slug: String)
