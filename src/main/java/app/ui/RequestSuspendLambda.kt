package app.ui

import app.model2.TakeoverSession
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * A request to a web takeover's remote page: [kind] 0 types [value] into it, 1 opens the address [value] there.
 * A failed request is dropped; the remote screen shows what it has.
 */
class RequestSuspendLambda(
    private val kind: Int,
    private val value: String,
    private val session: TakeoverSession,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            if (kind == 0) session.typeText(value)
            else session.sendAction(buildJsonObject { put("type", JsonPrimitive("navigate")); put("url", JsonPrimitive(value)) })
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
        }
    }
}
