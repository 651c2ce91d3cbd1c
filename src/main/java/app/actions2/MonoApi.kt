package app.actions2

import app.model2.ApiError
import app.model2.HttpMethod
import app.model2.MonoApiClient
import app.model2.SseEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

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

    /**
     * Uploads a file to the files (…/files, multipart: `kind` and the `file` part) and gives back the server's
     * `{file_id, file}`. A refusal is an [ApiError] with the server's code.
     */
    suspend fun uploadFile(bytes: ByteArray, name: String, mime: String, kind: String): JsonObject = withContext(Dispatchers.IO) {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("kind", kind)
            .addFormDataPart("file", name, bytes.toRequestBody(mime.toMediaTypeOrNull()))
            .build()
        val request = client.buildRequest(HttpMethod.POST, "/api/mono/v1/files", emptyMap(), null, false, true, "application/json", emptyMap(), client.auth.token)
            .newBuilder().post(body).build()
        val response = try {
            client.http.newCall(request).execute()
        } catch (e: java.io.IOException) {
            throw ApiError.NETWORK
        }
        response.use {
            val text = it.body?.string().orEmpty()
            val json = runCatching { client.json.parseToJsonElement(text).jsonObject }.getOrNull()
            if (!it.isSuccessful || json == null) {
                throw ApiError((json?.get("error") as? JsonPrimitive)?.contentOrNull ?: "UNAVAILABLE", it.code)
            }
            json
        }
    }

    // endregion
}
