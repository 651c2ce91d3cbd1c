package app.chat

/** One memory item's page, by id. */
data class MemoryItem(val id: String) : ScreenKey
