package app.jobs

import app.chat.ScheduledFollow
import app.chat.SyncManager
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Fetches [follow] again from the server (GET …/follows/{id}), so its card shows what the server holds now. */
class ReviseFollowJob(
    private val sync: SyncManager,
    private val follow: ScheduledFollow,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sync.analytics.fetchFollow(follow.followId)
    }
}
