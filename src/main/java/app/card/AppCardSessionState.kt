package app.card

/**
 * State of an app card session.
 */
internal data class AppCardSessionState(
    val phase: ConnectionState = ConnectionState.Waiting,
    val slow: Boolean = false,
    val load: CardPrompt? = null,
    val reportedHeightDp: Float? = null,
    val displayMode: String = "inline",
    val needsReconnect: Boolean = false,
    val payCardPosted: Boolean = false
)
