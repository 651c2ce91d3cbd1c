package app.chat

/** One book in the reader, by id. */
data class ReaderBook(val id: String) : ScreenKey
