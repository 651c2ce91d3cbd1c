package app.tasks

import app.actions.AuthRepository
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The suspend block that app.actions2.ActionTask kind 5 launches for the picker's account side (written from that
 * call; no file says more): asks for [name]. What waits in [repo]'s queue is sent when its catalog doesn't hold
 * [name] yet, or always when [flag] is set.
 */
class AuthRequestTask(
    private val flag: Boolean,
    private val repo: AuthRepository,
    private val name: String,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (flag || !repo.catalog.has(name)) repo.queue.flush()
    }
}
