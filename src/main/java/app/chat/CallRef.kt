package app.chat

/** One call of a connection: mono://page/call/<connectionId>.<id>. */
data class CallRef(val connectionId: String, val id: String) : ScreenKey
