package app.ui

import app.chat.SyncManager
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Brings what [sync] holds up to date (LaunchAction3, and ActionLambda2 after a source is added): the matters,
 * the open choices and the claims, then the works. Every mode syncs alike.
 */
class SyncCoroutine(
    private val sync: SyncManager,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") mode: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        sync.refreshAll(true, true, null)
        sync.workRepository.refresh()
    }
}
