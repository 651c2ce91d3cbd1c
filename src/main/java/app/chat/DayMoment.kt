/*
 * Immutable record holding an id, a kind, a nullable at, three text fields and photos.
 */
package app.chat

data class DayMoment(
    val id: String,
    val kind: String,
    val at: String?,
    val title: String,
    val detail: String,
    val line: String,
    val photos: List<Photo>,
)
