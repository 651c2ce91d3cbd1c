package app.bridge

import app.card.CardSession
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * What app.task.DispatchTask launches for a card page's request on its [session]: kind 0, resources/read, the
 * resource at the uri [value] read on the card's connection; kind 1, ui/message, the text [value] said in the card's
 * river. Either is answered to the request [id].
 */
internal class BridgeRequestJob(
    private val session: CardSession,
    private val value: String,
    private val id: JsonElement?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> runCatching { session.services.client.postConnectionUi(session.host, "/read", mapOf("uri" to JsonPrimitive(value))) }
                .onSuccess { session.sendResponse(id, it) }
                // -32000 lies in the JSON-RPC range reserved for server errors.
                .onFailure { session.sendError(id, -32000, it.message ?: "Read failed") }
            else -> {
                session.bridge.sendMessage(value)
                session.sendResponse(id, JsonObject(emptyMap()))
            }
        }
    }
}
