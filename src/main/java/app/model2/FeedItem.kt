package app.model2

/**
 * A server change paired with the seq it applies at. A null seq means the
 * change carries no version.
 */
data class FeedItem(
    val seq: Int?,
    val change: ChatState,
)
