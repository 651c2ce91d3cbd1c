package app.files2

/**
 * All lists start empty and all flags false until a load updates them.
 */
data class UiState(
    val all: List<LibraryItem> = emptyList(),
    val archive: List<LibraryItem> = emptyList(),
    val trashed: List<LibraryItem> = emptyList(),
    val loading: Boolean = false,
    val loaded: Boolean = false,
    val loadFailed: Boolean = false,
    val undo: UndoAction? = null,
)
