package app.chat

/** One choice row. */
data class Option(val label: String, val detail: String?, val mine: Boolean)
