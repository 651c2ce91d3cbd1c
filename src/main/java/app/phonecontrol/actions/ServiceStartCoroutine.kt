package app.phonecontrol.actions

import android.content.Context
import app.chat.SyncManager
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Runs the repository's capability sync for [context].
 */
suspend fun serviceStartCoroutine(repository: SyncManager, context: Context) {
    // Suspends until sync completes; exceptions reach the caller.
    repository.capabilities.sync(context)
}

/**
 * The launched form of [serviceStartCoroutine] (PhoneControlAction's app removal, StateObserver's return to the
 * page): every kind runs the capability sync for [context]; a failed sync is left for the next one, as the phone
 * page's own switch does.
 */
class ServiceStartCoroutine(
    private val repository: SyncManager,
    private val context: Context,
    completion: Continuation<*>?,
    kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runCatching { serviceStartCoroutine(repository, context) }
    }
}
