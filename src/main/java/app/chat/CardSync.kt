package app.chat

import app.model2.ApiError
import app.model2.HttpMethod
import app.model2.MonoApiClient
import java.io.IOException
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * The device's events that the cards are built from (SyncManager.cardSync): each one is recorded with the server. An
 * event the server couldn't be reached for (no network, a server error) is kept, and [processPending] sends it later.
 */
class CardSync(private val api: MonoApiClient) {
    private val pending = ConcurrentLinkedQueue<Pair<String, JsonObject>>()

    /** The shop flags the account's cards follow (ResumableTask kinds 15 and 17 hand them over from the account's facts). */
    val settings = kotlinx.coroutines.flow.MutableStateFlow(app.shop.ShopFeatureFlags())

    fun applySettings(flags: app.shop.ShopFeatureFlags) {
        settings.value = flags
    }

    /** Tells the server what this phone can do (ResumableTask kinds 6, 16, 17 and 19). */
    suspend fun syncDeviceCapabilities(context: android.content.Context) = app.phonecontrol.actions.DeviceCapabilities(api).sync(context)

    /** At a session's start and after a reset: the events kept from before are sent first. */
    suspend fun prepare() = processPending()

    /** The events still kept are sent again (ResumableTask kinds 15 and 17). */
    suspend fun reload() = processPending()

    /** POST …/device/events {title, location}: an event the device saw, with where it was. */
    suspend fun recordEvent(title: String, location: JsonObject) {
        try {
            post(title, location)
        } catch (e: Exception) {
            if (isPassing(e)) pending += title to location
            throw e
        }
    }

    /**
     * Sends the events kept since a send failed, oldest first (app.message.shopSyncJob); one that fails again for want
     * of the server stays, with those after it, for the next time, and one the server refuses is dropped. How many went.
     */
    suspend fun processPending(): Int {
        var sent = 0
        while (true) {
            val (title, location) = pending.peek() ?: return sent
            try {
                post(title, location)
                sent++
            } catch (e: Exception) {
                if (isPassing(e)) return sent
            }
            pending.poll()
        }
    }

    private suspend fun post(title: String, location: JsonObject) {
        api.requestJson(HttpMethod.POST, "/api/mono/v1/device/events",
            body = JsonObject(mapOf("title" to JsonPrimitive(title), "location" to location)))
    }

    /** A failure that may pass: the server not reached, or its own error. */
    private fun isPassing(e: Exception) = e is IOException || (e is ApiError && (e.status == 0 || e.status >= 500))
}
