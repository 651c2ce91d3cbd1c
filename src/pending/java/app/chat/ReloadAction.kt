package app.chat

/**
 * Runs the owner's suspend action.
 */
class ReloadAction(private val owner: UndoAction) {
    /**
     * Calls the owner's onUndo; any exception it throws reaches the caller.
     */
    suspend fun run() { owner.onUndo() }
}
