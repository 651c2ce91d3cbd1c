package app.chat

/** One works archive page, by id. */
data class WorksArchive(val id: String) : ScreenKey
