package app.base

import app.chat.ScreenKey
import app.chat.SyncManager
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The load that SubmitAction launches when a bot's river opens from a pick: it brings [bot]'s river up to date from
 * the server. [key] is the route it opened from; the compiled callers pass a null completion and the kind.
 */
class RepositoryTask(
    private val sync: SyncManager,
    private val key: ScreenKey,
    private val bot: String,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sync.getRiver(bot).refreshFromNetwork(sync, 0)
    }
}
