package app.chat

/** One matter by its id. */
data class Matter(val id: String) : ScreenKey
