package dispatch

import androidx.compose.runtime.MutableState
import app.actions3.CommsRepository
import app.actions3.MailboxData
import app.chat.SyncManager
import app.connection.Connection
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * A removal with an undo window: waits [UNDO_MS] (cancelling the job in [handle] undoes it), then removes the thing
 * and calls [onDone]. Kind 8: mailbox [target] of the comms repository [owner]; kind 13: connection [target] through
 * the services object [owner]. The handle is cleared once the removal has run.
 */
class DelayedTask(
    private val owner: Any,
    private val target: Any,
    private val onDone: () -> Unit,
    private val handle: MutableState<Any?>,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(UNDO_MS)
        when (kind) {
            8 -> (owner as CommsRepository).deleteMailbox((target as MailboxData).id)
            13 -> (owner as SyncManager).connectionRepository.deleteConnection((target as Connection).connectionId)
            else -> throw IllegalStateException("DelayedTask kind $kind")
        }
        handle.value = null
        onDone()
    }

    companion object {
        const val UNDO_MS = 4000L
    }
}
