package app.feed

import androidx.compose.runtime.MutableState
import app.chat.SyncManager
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * The launched author lookup (kind 2, AccountLoginTask): author [authorId] is read from the library and what came
 * back (Found, NotFound or LookupFailed) replaces [result]; [job], the handle of this lookup, is cleared at the end.
 */
class FeedTask(
    private val sync: SyncManager,
    private val authorId: String,
    private val result: MutableState<Any?>,
    private val job: MutableState<Job?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        result.value = sync.libraryRepository.fetchAuthor(authorId)
        if (job.value === scope.coroutineContext[Job]) job.value = null
    }
}
