package app.chat

/** A connection, identified by [id]. */
data class Connection(val id: String) : ScreenKey
