/*
 * Runs one of two undo callbacks: kind 0 clears the pending undo, then runs onUndo in the owner's
 * scope; other kinds clear it only if it is still the target's.
 */
package app.chat

import app.files2.UndoAction
import kotlinx.coroutines.launch

class MailItem2(
    val owner: SyncManager,
    val target: UndoAction,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                owner.fileRepository.clearUndo()
                owner.scope.launch { target.onUndo() }
            }
            else -> {
                val cur = owner.fileRepository.fileState.value.undo
                if (cur?.id == target.id) owner.fileRepository.clearUndo()
            }
        }
    }
}
