package settings

import app.chat.SyncManager
import app.shop.setFollowPaused
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The follow row's switch (app.dispatch.ActionLambda kind 22, built by app.shop.ContentLambda kind 3 with the
 * follow's id): turns follow [followId] on (resume) or off (pause) through the follows' repository
 * (POST …/follows/{id}/resume or …/pause).
 */
class TextToggleTask(
    private val sync: SyncManager,
    private val followId: String,
    private val on: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        setFollowPaused(sync, followId, on)
    }
}
