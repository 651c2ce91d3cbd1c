package app.chat

/** A drawing kept on the day, as the day digest shows it: its id and its thumbnail's address, if any. */
data class InkThumb(val id: String, val url: String?)
