package app.chat

/** The share sheet for a text and its subject (sharing again from it opens a new one). */
data class ShareTarget(val text: String, val subject: String) : ScreenKey
