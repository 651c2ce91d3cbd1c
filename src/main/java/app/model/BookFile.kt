package app.model

/** Reference to a book file by its id. */
data class BookFile(
    val fileId: String,
)
