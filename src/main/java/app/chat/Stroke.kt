package app.chat

/** One stroke of a draft: the partner it was drawn for ([anchor], a bot key or "mono") and its palette key. */
data class Stroke(val anchor: String, val color: String?)
