package app.mcp

import app.card.CardSession
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * What app.task.DispatchTask launches for a card page's call on its [session]: kind 3, tools/call, the tool [value]
 * with the arguments [json] on the card's connection; kind 4, ui/update-model-context, the page's content [value]
 * and structuredContent [json]. Either is answered to the request [id].
 */
internal class BridgeCallJob(
    private val session: CardSession,
    private val value: Any?,
    private val json: JsonElement?,
    private val id: JsonElement?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            3 -> {
                // Tool failures are answered as a result flagged isError, never as a JSON-RPC error.
                val result = runCatching { session.events.parseToJsonElement(session.services.client.sendMessage(session.host, value as String, json)) }
                    .getOrElse { JsonObject(mapOf("isError" to JsonPrimitive(true))) }
                session.sendResponse(id, result)
            }
            else -> {
                // A guess: no file or endpoint tells where the page's context goes. It is kept as the card's model
                // context on its session, and acknowledged with an empty result as an MCP Apps host does.
                val context = LinkedHashMap<String, JsonElement>()
                (value as JsonElement?)?.let { context["content"] = it }
                json?.let { context["structuredContent"] = it }
                session.modelContext = JsonObject(context)
                session.sendResponse(id, JsonObject(emptyMap()))
            }
        }
    }
}
