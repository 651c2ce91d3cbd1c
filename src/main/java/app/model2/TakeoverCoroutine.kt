package app.model2

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Ends a web takeover through its [session] (LaunchOnceAction's buttons). [kind] picks the command, one per way the
 * takeover ends: 3 says it is done, 2 declines it, 1 closes it once its remote screen has closed (app.shop.DispatchLambda
 * case 12, a Function1 that takes the screen's closing and ignores why): the step goes back to the agent, neither done
 * nor declined. A takeover the server already closed answers 409; the screen is closed either way, so that is dropped.
 */
class TakeoverCoroutine(
    private val session: TakeoverSession,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        if (kind == 1) {
            try {
                session.sendCommand("close", "closed")
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
            }
            return
        }
        if (kind == 3) session.sendCommand("done", "done") else session.sendCommand("decline", "declined")
    }
}
