package app.ui

import app.model2.TakeoverSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlin.coroutines.Continuation

/**
 * A tap on a takeover's page as the screen launches it: [session]'s remote page is clicked at page pixels ([x], [y]).
 */
class ZoomCoroutine(
    private val session: TakeoverSession,
    private val x: Float,
    private val y: Float,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runCatching {
            session.sendAction(buildJsonObject {
                put("type", JsonPrimitive("click"))
                put("x", JsonPrimitive(x.toInt()))
                put("y", JsonPrimitive(y.toInt()))
            })
        }
    }
}
