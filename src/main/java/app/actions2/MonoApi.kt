package app.actions2

import app.model2.HttpMethod
import app.model2.MonoApiClient
import app.model2.SseEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * The server's calls by what they do, over the HTTP client: each part adds the calls its files make,
 * in its own section.
 */
class MonoApi(val client: MonoApiClient) {
    // region chat

    /**
     * Sends a message to [chatId]'s river as a turn and streams the turn's events (run, say, file, done…).
     * The same [clientId] is the same turn, so a retried send doesn't post twice.
     */
    @Suppress("UNCHECKED_CAST")
    fun streamTurn(chatId: String, text: String, fileIds: List<String>, clientId: String): Flow<SseEvent> {
        val body = JsonObject(mapOf(
            "text" to JsonPrimitive(text),
            "file_ids" to JsonArray(fileIds.map { JsonPrimitive(it) }),
            "client_id" to JsonPrimitive(clientId),
        ))
        return client.requestFlow(HttpMethod.POST, "/api/mono/v1/conversations/$chatId/turns", body = body) as Flow<SseEvent>
    }

    // endregion
}
