package app.ui

/** A blockquote. */
private data class Quote(val text: String) : Block
