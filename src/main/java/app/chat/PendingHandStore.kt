package app.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The matters handed to another bot that have not gone yet (SyncManager.cacheManager). Each waiting hand-off has a job
 * in [cacheJobRegistry] that lets it go after a short wait; when the app stops, MainActivity cancels those jobs and
 * expires what is still pending at once.
 */
class PendingHandStore(val scope: CoroutineScope) {
    val pendingState = MutableStateFlow(HandDeskState())

    val cacheJobRegistry = LinkedHashMap<String, Job>()

    /** Lets the hand-offs of [ids] go now: they leave the pending map. */
    suspend fun expirePending(ids: List<String>, sync: SyncManager) {
        val state = pendingState.value
        pendingState.value = state.copy(pending = state.pending - ids.toSet())
    }
}
