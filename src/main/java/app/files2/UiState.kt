/*
 * Holds an immutable snapshot of the files screen: three book lists, the load flags and an
 * optional pending undo.
 */
package app.files2

data class UiState(
    val all: List<BookFile> = emptyList(),
    val archive: List<BookFile> = emptyList(),
    val trashed: List<BookFile> = emptyList(),
    val loading: Boolean = false,
    val loaded: Boolean = false,
    val loadFailed: Boolean = false,
    val undo: UndoAction? = null,
)
