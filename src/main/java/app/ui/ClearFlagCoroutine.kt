package app.ui

import androidx.compose.runtime.MutableState
import app.chat.SyncManager
import app.work.WorkAction
import app.work.WorkAsk
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Answers a buyer's [ask] on a work with one of its [action]s (SetFlagAndLaunch's buttons, which set [busy] first):
 * WorkRepository.updateWork sends the action's id; [busy] is cleared once the server answers. Both modes answer alike.
 */
class ClearFlagCoroutine(
    private val sync: SyncManager,
    private val ask: WorkAsk,
    private val action: WorkAction,
    private val busy: MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") mode: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        sync.workRepository.updateWork(ask.workId, ask.id, action.id)
        busy.value = false
    }
}
