package app.model2

/** Online/offline/working presence for one machine. */
data class MacPresenceEvent(
    val deviceId: String,
    val name: String,
    val online: Boolean,
    val browser: String?,
    val working: Boolean,
    val lastSeenMs: Long?,
) : ChatState()
