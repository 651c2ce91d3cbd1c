package app.model2

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

/**
 * A web takeover: a step in the browser that the agent hands to the user (…/web/takeovers/{id}).
 * [loadOffer] reads what it is; [viewTakeover] opens the remote page's view for this device.
 */
internal class TakeoverApi(private val client: MonoApiClient) {

    /** The takeover [takeoverId]: what, on which host, its state and expiry; a missing one is an [ApiError] (404). */
    suspend fun loadOffer(takeoverId: String): WebTakeoverInfo {
        val o = client.requestJson(HttpMethod.GET, "/api/mono/v1/web/takeovers/$takeoverId") as JsonObject
        fun s(k: String) = (o[k] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotEmpty() }
        return WebTakeoverInfo(
            takeoverId = s("takeover_id") ?: takeoverId,
            matterId = s("matter_id"),
            bot = s("bot"),
            what = s("what") ?: "",
            host = s("host") ?: "",
            state = s("state") ?: "open",
            expiresAtMs = (o["expires_at_ms"] as? JsonPrimitive)?.longOrNull ?: 0L,
            pay = (o["pay"] as? JsonPrimitive)?.booleanOrNull,
            kind = s("kind") ?: "page",
            length = (o["length"] as? JsonPrimitive)?.intOrNull,
        )
    }

    /** Opens the takeover's remote page for the device [deviceId]: the view's url, its size and how long it lasts. */
    suspend fun viewTakeover(takeoverId: String, deviceId: String): WebTakeoverView {
        val body = buildJsonObject { put("device_id", JsonPrimitive(deviceId)) }
        val o = client.requestJson(HttpMethod.POST, "/api/mono/v1/web/takeovers/$takeoverId/view", body = body) as JsonObject
        fun i(k: String) = (o[k] as? JsonPrimitive)?.intOrNull ?: 0
        val url = (o["url"] as? JsonPrimitive)?.contentOrNull ?: throw ApiError("VIEW_URL_MISSING", 502)
        return WebTakeoverView(i("expires_in"), i("width"), i("height"), url)
    }

    /** Sends the code the user was given (a sign-in code the page asks for). */
    suspend fun sendCode(takeoverId: String, code: String) {
        client.requestJson(HttpMethod.POST, "/api/mono/v1/web/takeovers/$takeoverId/code", body = buildJsonObject { put("code", JsonPrimitive(code)) })
    }
}
