package app.sync

import app.chat.SyncManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The book's sync on request ([SyncManager.sync]; app.actions.ActionLambda's kind 3 starts [SyncJob] on [scope] once
 * it has set [status] to Pending).
 */
class BookSync(val owner: SyncManager) {
    val status = MutableStateFlow<SyncStatus>(Idle)
    val scope: CoroutineScope get() = owner.scope
}
