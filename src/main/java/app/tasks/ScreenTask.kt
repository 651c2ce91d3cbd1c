package app.tasks

import androidx.compose.runtime.MutableState
import app.chat.SyncManager
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * A screen's coroutine, picked by [kind]. Kind 1 is the sign-out (SwitchingLambda's choice 1): the book's
 * changes that haven't reached the cloud are sent first; if some still haven't, nothing is signed out and
 * [third]'s error says so (the dialog then offers to sign out on this device anyway); else the services
 * object signs out and [second] (the dialog's done callback) runs. [fourth] is the progress flag.
 */
@Suppress("UNCHECKED_CAST")
class ScreenTask(
    private val first: Any?,
    private val second: Any?,
    private val fourth: Any?,
    private val third: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val sync = first as SyncManager
        val onDone = second as () -> Unit
        val progress = fourth as MutableState<Boolean>
        val error = third as MutableState<String?>
        val sent = runCatching {
            if (sync.brainStore.snapshots.value.pendingPaths.isNotEmpty()) sync.cardsStore.performSync()
            sync.brainStore.snapshots.value.pendingPaths.isEmpty()
        }.getOrElse { if (it is kotlinx.coroutines.CancellationException) throw it else false }
        if (!sent) {
            error.value = "Your latest changes couldn't reach the cloud, so you're still signed in."
            progress.value = false
            return
        }
        sync.signOut()
        progress.value = false
        onDone()
    }
}
