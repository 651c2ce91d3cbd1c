package app.ui

/** A blockquote. */
data class Quote(val text: String) : Block
