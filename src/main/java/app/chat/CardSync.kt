package app.chat

import app.model2.HttpMethod
import app.model2.MonoApiClient
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** The device's events that the cards are built from (SyncManager.cardSync): each one is recorded with the server. */
class CardSync(private val api: MonoApiClient) {
    /** POST …/device/events {title, location}: an event the device saw, with where it was. */
    suspend fun recordEvent(title: String, location: JsonObject) {
        api.requestJson(HttpMethod.POST, "/api/mono/v1/device/events",
            body = JsonObject(mapOf("title" to JsonPrimitive(title), "location" to location)))
    }
}
