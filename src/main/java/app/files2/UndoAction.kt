package app.files2

import java.util.UUID

/**
 * Undo entry for a files action: a fresh [id], the [words] shown, the creation time [atMs]
 * and the [onUndo] action.
 */
data class UndoAction(
    val id: String,
    val words: String,
    val atMs: Long,
    val onUndo: suspend () -> Unit,
) {
    /**
     * The id is a random UUID and atMs is the current wall-clock time.
     */
    constructor(words: String, onUndo: suspend () -> Unit) : this(
        UUID.randomUUID().toString(),
        words,
        System.currentTimeMillis(),
        onUndo,
    )
}
