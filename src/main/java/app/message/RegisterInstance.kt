package app.message

import app.model2.HttpMethod
import app.model2.MonoApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.Response

/**
 * Registers this device's Firebase messaging [token] with the server under [deviceId]
 * (PUT …/brain/devices/{id}/push {token}). The answer is handed back as it came (its body closed):
 * PushTokenStore reads only whether it succeeded. Without a session it throws, as every signed call does.
 */
suspend fun MonoApiClient.registerInstance(deviceId: String, token: String): Response = withContext(Dispatchers.IO) {
    val body = buildJsonObject { put("token", token) }.toString().toByteArray(Charsets.UTF_8)
    val request = buildRequest(
        HttpMethod.PUT, "/api/mono/v1/brain/devices/$deviceId/push", emptyMap(), body,
        needsSignature = false, includeAuth = true, accept = "application/json", headers = emptyMap(), token = auth.token,
    )
    http.newCall(request).execute().use { it }
}
