package app.actions2

import app.brain.BrainOp
import app.brain.BrainPullResponse
import app.brain.BrainPushResponse
import app.brain.ChangeParser
import app.brain.OpResultParser
import app.model2.ApiError
import app.model2.HttpMethod
import app.model2.MonoApiClient
import app.model2.SseEvent
import app.model2.requestUpload
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The server's calls by name, made on the HTTP client [client]. Each part adds the calls its files make in its own region.
 */
class MonoApi(val client: MonoApiClient) {
    // region brain

    /** Pushes up to 100 [ops] of the brain root [rootId]: `{results[], wipe}` (§6.2). */
    suspend fun postBrainOps(rootId: String, ops: List<BrainOp>): BrainPushResponse {
        val body = buildJsonObject { put("ops", JsonArray(ops.map { it.toJson() })) }
        val res = client.requestJson(HttpMethod.POST, brainOpsPath(rootId), body = body) as JsonObject
        val results = (res["results"] as? JsonArray).orEmpty().mapNotNull { (it as? JsonObject)?.let(OpResultParser::parse) }
        return BrainPushResponse(results, res.flag("wipe"))
    }

    /** The root's changes after sequence number [afterSeq]: `{changes[], more, wipe}`; a change without seq or path is dropped. */
    suspend fun getBrainOps(rootId: String, afterSeq: Int): BrainPullResponse {
        val res = client.requestJson(HttpMethod.GET, brainOpsPath(rootId), mapOf("after" to afterSeq.toString())) as JsonObject
        val changes = (res["changes"] as? JsonArray).orEmpty().mapNotNull { (it as? JsonObject)?.let(ChangeParser::parse) }
        return BrainPullResponse(changes, res.flag("more"), res.flag("wipe"))
    }

    private fun brainOpsPath(rootId: String) = "/api/mono/v1/brain/roots/" + URLEncoder.encode(rootId, "UTF-8") + "/ops"

    private fun JsonObject.flag(key: String) = (this[key] as? JsonPrimitive)?.booleanOrNull ?: false
    // endregion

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

    /**
     * Uploads a file to the files (…/files, multipart: `kind` and the `file` part) and gives back the server's
     * `{file_id, file}`. A refusal is an [ApiError] with the server's code.
     */
    suspend fun uploadFile(bytes: ByteArray, name: String, mime: String, kind: String): JsonObject =
        client.requestUpload("/api/mono/v1/files", name, mapOf("kind" to kind), bytes, mime)

    /** The inbound message [originalId] as its card holds it (who, how, what was said, Mono's advice); null if it can't be read. */
    suspend fun getOriginal(originalId: String): app.actions3.InboundCard? =
        (client.requestJson(HttpMethod.GET, "/api/mono/v1/comms/cards/$originalId") as? JsonObject)?.let { app.actions3.ReplyDraftParser.parseDraft(it) }

    // endregion
}
