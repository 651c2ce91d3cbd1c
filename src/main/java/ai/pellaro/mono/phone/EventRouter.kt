package ai.pellaro.mono.phone

import ai.pellaro.mono.MonoApp
import android.content.Context
import app.model2.HttpMethod
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Sends a device event (e.g. `location.enter`) to the server's agent: POST …/local/events
 * {type, payload, dedup_key}. The server drops a repeat of a dedup key. A failed send is dropped.
 */
object EventRouter {
    suspend fun emitToOpenClaw(context: Context, eventType: String, payload: JsonObject, dedupKey: String): Boolean {
        val api = (context.applicationContext as? MonoApp)?.api ?: return false
        return runCatching {
            api.requestJson(
                HttpMethod.POST,
                "/api/mono/v1/local/events",
                body = buildJsonObject {
                    put("type", eventType)
                    put("payload", payload)
                    put("dedup_key", dedupKey)
                    put("at_ms", System.currentTimeMillis())
                },
            )
        }.isSuccess
    }
}
