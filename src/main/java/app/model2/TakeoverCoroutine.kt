package app.model2

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Ends a web takeover through its [session] (LaunchOnceAction's buttons). [kind] picks the command, one per way the
 * takeover ends: 3 says it is done, 2 declines it.
 */
class TakeoverCoroutine(
    private val session: TakeoverSession,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        if (kind == 3) session.sendCommand("done", "done") else session.sendCommand("decline", "declined")
    }
}
