/*
 * Two jobs act on a notification and then close out a broadcast's PendingResult. One posts a send
 * action for a card, and the other passes an item to local handling. Both show resultMessage under
 * notificationId when it is given. doWork calls finish in finally, so each job should run doWork
 * once. A companion helper resolves a list of matter ids one at a time through the pending store.
 */
package app.message

import ai.pellaro.mono.MonoApp
import android.content.BroadcastReceiver
import android.content.Context
import app.chat.PendingHandStore
import app.chat.SyncManager
import app.model2.HttpMethod
import app.notification.NotificationHelper
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class MonoCardSendJob(
    private val app: MonoApp?,
    private val cardId: String,
    private val resultMessage: String?,
    private val context: Context,
    private val notificationId: Int,
    private val result: BroadcastReceiver.PendingResult,
) {
    suspend fun doWork() {
        try {
            val service = app?.api
            // With no app or api, no request is sent, but the notification step below still runs.
            if (service != null) {
                val body = buildJsonObject { put("action", JsonPrimitive("send")) }
                service.requestJson(HttpMethod.POST, "/api/mono/v1/comms/cards/${cardId}", body = body)
            }
            if (resultMessage != null) {
                NotificationHelper(context).show(notificationId, resultMessage)
                // The card's pending notification is cleared only when a result message was shown.
                app?.bookServices?.handlePendingNotifications(listOf(cardId))
            }
        } catch (e: Exception) {
            // Failures are ignored; the pending broadcast is finished either way.
        } finally {
            result.finish()
        }
    }

    companion object {
        /**
         * Each id is awaited before the next, in list order; an empty list does nothing.
         */
        suspend fun resolveMatters(list: List<String>, store: PendingHandStore, sync: SyncManager) = list.forEach { id -> store.resolveMatter(sync, id) }
    }
}

class MonoLocalHandleJob(
    private val app: MonoApp?,
    private val itemId: String,
    private val resultMessage: String?,
    private val context: Context,
    private val notificationId: Int,
    private val result: BroadcastReceiver.PendingResult,
) {
    /**
     * Unlike the card job, this catches nothing, so a failure propagates after finish has run.
     */
    suspend fun doWork() {
        try {
            app?.bookServices?.handleLocally(itemId)
            if (resultMessage != null) {
                NotificationHelper(context).show(notificationId, resultMessage)
            }
        } finally {
            result.finish()
        }
    }
}
