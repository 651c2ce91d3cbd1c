package app.ui

import androidx.compose.runtime.MutableState
import app.chat.SyncManager
import app.work.WorkItem
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Submits work [work] for publishing under its own title and summary, hands [onResult] whether it went through and
 * frees the form's busy [state] (set by markBusy before the launch).
 */
class SubmitJob(
    private val sync: SyncManager,
    private val work: WorkItem,
    private val onResult: (Any?) -> Any?,
    private val state: MutableState<Any?>,
    completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            onResult(sync.workRepository.publishWork(work, work.title, work.summary.orEmpty()))
        } finally {
            state.value = false
        }
    }
}
