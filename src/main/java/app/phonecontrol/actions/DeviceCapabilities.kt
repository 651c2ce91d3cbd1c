package app.phonecontrol.actions

import android.content.Context
import app.model2.HttpMethod
import app.model2.MonoApiClient
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.JsonArray

/** Tells the server what this phone can do (PUT …/device/capabilities); phone control counts only while it is on. */
class DeviceCapabilities(private val api: MonoApiClient) {
    fun list(context: Context): List<String> {
        val status = PhoneControlManager.refreshState(context)
        val caps = mutableListOf("alarms", "timers", "reminders", "calendar", "geofence")
        if (status.masterEnabled && status.accessibilityEnabled) caps.add(0, "phone_control")
        return caps
    }

    suspend fun sync(context: Context) = report(list(context))

    /** A report that doesn't go through (no session any more, no server) is dropped: the next one says it again. */
    suspend fun report(capabilities: Collection<String>) {
        runCatching {
            api.requestJson(
                HttpMethod.PUT,
                "/api/mono/v1/device/capabilities",
                body = buildJsonObject { put("capabilities", JsonArray(capabilities.map { JsonPrimitive(it) })) },
            )
        }.onFailure { if (it is kotlinx.coroutines.CancellationException) throw it }
    }
}
