package app.ui

import app.chat.SyncManager
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Reads today's page of the book (CoroutineLauncher's modes) and hands its text, or null when this phone has none
 * yet, to [onResult]. Every mode reads alike.
 */
class LoadTextCoroutine(
    private val sync: SyncManager,
    private val onResult: (String?) -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") mode: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        onResult(sync.loadToday(null, null))
    }
}
