package localfolder

import ai.pellaro.mono.MonoApp
import android.content.BroadcastReceiver
import android.content.Context
import app.model2.EnumKind
import app.model2.HttpMethod
import app.notification.NotificationHelper
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * Sends the owner's [decision] on the local-folder ask [askId] (a button of its notification),
 * then takes the answered notification ([tag], [id]) away. On failure the notification stays so
 * it can be answered again. Always finishes the broadcast's pending [result].
 */
suspend fun applyDecision(
    app: MonoApp?,
    decision: EnumKind,
    tag: String?,
    context: Context,
    id: Int,
    askId: String,
    result: BroadcastReceiver.PendingResult,
) {
    try {
        val service = app?.api ?: return
        val body = buildJsonObject { put("decision", JsonPrimitive(decision.key)) }
        service.requestJson(HttpMethod.POST, "/api/mono/v1/local/asks/$askId/answer", body = body)
        NotificationHelper(context).cancel(id, tag)
        app.bookServices.handlePendingNotifications(listOf(askId))
    } catch (e: Exception) {
        // Not answered: the notification stays.
    } finally {
        result.finish()
    }
}
