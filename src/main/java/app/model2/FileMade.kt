package app.model2

/** A made file. */
data class FileMade(
    val fileId: String,
    val v: Int,
    val name: String,
    val kind: String,
    val note: String?,
    val imageSet: String?,
)
