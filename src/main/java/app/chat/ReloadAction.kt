package app.chat

import app.files2.UndoAction

/**
 * Runs the owner's suspend action.
 */
class ReloadAction(private val owner: UndoAction) {
    /**
     * Calls the owner's onUndo; any exception it throws reaches the caller.
     */
    suspend fun run() { owner.onUndo() }
}
