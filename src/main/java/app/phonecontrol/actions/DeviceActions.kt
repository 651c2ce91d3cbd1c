package app.phonecontrol.actions

import ai.pellaro.mono.phonecontrol.MonoPhoneControlAccessibilityService
import android.content.Context
import app.model2.MonoApiClient
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * The phone's own actions as the app calls them by name (SyncManager.deviceActions, MonoCoroutine kinds 6 and 20):
 * [prepare] reads phone control's settings again and tells the server what this phone can do; [call] runs one action
 * the way a phone-control job's tool runs ([ApprovalGate.executeAction]), with no job whose user could be asked.
 */
class DeviceActions(private val api: MonoApiClient, private val capabilities: DeviceCapabilities) {
    private var context: Context? = null

    suspend fun prepare(context: Context) {
        this.context = context.applicationContext
        capabilities.sync(context)
    }

    /** Runs action [name] with [args]; its result ({ok} or {ok: false, error}). */
    suspend fun call(name: String, args: JsonObject): JsonObject =
        ApprovalGate.executeAction(
            context, api, null, JsonObject(args + ("tool" to JsonPrimitive(name))), null, null,
            MonoPhoneControlAccessibilityService.instance,
        )
}
