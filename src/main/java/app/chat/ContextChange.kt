package app.chat

/** One change to what Mono knows that the day brought (the day digest's changes): what changed and how it reads now. */
data class ContextChange(val what: String, val text: String)
