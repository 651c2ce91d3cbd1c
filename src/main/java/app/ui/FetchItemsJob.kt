package app.ui

import app.chat.SyncManager
import app.work.WorkAction
import app.work.WorkItem
import app.work.WorkPlace
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Answers [place] of work [item] with [action] (LaunchAction2's buttons): WorkRepository.updateWork sends the
 * action's id for that place, then the works are fetched again. Both modes answer alike.
 */
class FetchItemsJob(
    private val sync: SyncManager,
    private val item: WorkItem,
    private val place: WorkPlace,
    private val action: WorkAction,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") mode: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        if (sync.workRepository.updateWork(item.id, place.id, action.id)) sync.workRepository.refresh()
    }
}
