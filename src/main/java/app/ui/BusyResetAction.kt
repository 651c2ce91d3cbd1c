package app.ui

import androidx.compose.runtime.MutableState
import app.chat.SyncManager
import app.work.WorkItem

/**
 * Resets the busy flag once the work action has finished.
 */
internal class BusyResetAction(
    private val syncManager: SyncManager,
    private val item: WorkItem,
    private val busy: MutableState<Boolean>,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The compiled callers' form: a null completion and the kind last. */
    constructor(syncManager: SyncManager, item: WorkItem, busy: MutableState<Boolean>, completion: kotlin.coroutines.Continuation<*>?, kind: Int) :
        this(syncManager, item, busy)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = reset()

    suspend fun reset() {
        val repo = syncManager.workRepository
        repo.markIntroSeen()
        // busy is cleared only after markIntroSeen returns. If that call throws, busy stays set.
        busy.value = false
    }
}
