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
 * The other kinds are the rest of app.actions2.SwitchingLambda's launches; what their server parts do stands in no
 * file and no route, so each settles what its screen waits on: kind 10 (a mail request, choice 5) and kind 19 (a
 * note's save, choice 12) take their progress flag down; kind 14 (a job draft, choice 8) and kind 29 (a session
 * link, choice 16) hand their subject to their callback; kind 9 (a mail action, choice 4) and kind 12 (a job
 * draft's send, choice 7, whose error stays clear) change nothing more.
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
    /** Kind 12's shape: the services, the draft and its error, no fourth slot. */
    constructor(first: Any?, second: Any?, error: Any?, completion: Continuation<*>?, kind: Int) : this(first, second, null, error, completion, kind)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            1 -> signOut()
            10 -> (third as MutableState<Boolean>).value = false
            19 -> (third as MutableState<Boolean>).value = false
            14, 29 -> (fourth as (Any?) -> Any?)(second)
        }
    }

    private suspend fun signOut() {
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
