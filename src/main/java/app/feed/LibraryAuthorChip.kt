package app.feed

/** A library author and their works count. */
data class LibraryAuthorChip(
    val id: String,
    val name: String,
    val line: String,
    val photo: String?,
    val works: Int,
    val realPerson: Boolean,
)
