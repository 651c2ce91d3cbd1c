/*
 * Two jobs post a reply from a notification to the API and then close out the broadcast. One sends
 * a decision for a claim, and the other sends a code for a takeover. Each builds a one-field JSON
 * body and posts it only when an API client exists. It then shows resultMessage if one is given
 * and calls finish on the PendingResult in finally. Exceptions are swallowed, so the caller never
 * sees a failure.
 */
package app.message

import ai.pellaro.mono.MonoApp
import android.content.BroadcastReceiver
import android.content.Context
import app.model2.HttpMethod
import app.notification.NotificationHelper
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class MonoClaimAnswerJob(
    private val app: MonoApp?,
    private val claimId: String,
    private val resultMessage: String?,
    private val context: Context,
    private val notificationId: Int,
    private val result: BroadcastReceiver.PendingResult,
    private val answer: String,
) {
    suspend fun doWork() {
        try {
            val service = app?.api
            if (service != null) {
                val body = buildJsonObject { put("decision", JsonPrimitive(answer)) }
                // answer is sent unchanged as the decision value; nothing here checks its allowed
                // values.
                service.requestJson(HttpMethod.POST, "/api/mono/v1/local/claims/$claimId/answer", body = body)
            }
            if (resultMessage != null) {
                NotificationHelper(context).show(notificationId, resultMessage)
                // Only the claim job clears a pending notification for its id; the takeover job
                // does not.
                app?.bookServices?.handlePendingNotifications(listOf(claimId))
            }
        } catch (e: Exception) {
            // Failures are ignored; the pending broadcast is finished either way.
        } finally {
            result.finish()
        }
    }
}

class MonoTakeoverCodeJob(
    private val app: MonoApp?,
    private val takeoverId: String,
    private val resultMessage: String?,
    private val context: Context,
    private val notificationId: Int,
    private val result: BroadcastReceiver.PendingResult,
    private val code: String,
) {
    suspend fun doWork() {
        try {
            val service = app?.api
            if (service != null) {
                val body = buildJsonObject { put("code", JsonPrimitive(code)) }
                // A null api skips the request but still shows the message and finishes.
                service.requestJson(HttpMethod.POST, "/api/mono/v1/web/takeovers/$takeoverId/code", body = body)
            }
            if (resultMessage != null) {
                NotificationHelper(context).show(notificationId, resultMessage)
            }
        } catch (e: Exception) {
            // Failures are ignored; the pending broadcast is finished either way.
        } finally {
            result.finish()
        }
    }
}
