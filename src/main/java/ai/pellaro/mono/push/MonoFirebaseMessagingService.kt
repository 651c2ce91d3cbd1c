/*
 * Turns Firebase data messages into background work or notifications, and drops any message whose
 * "mono" entry is missing or does not parse into an envelope. Device-job pings run the job runner
 * before returning. Silent background pings show a notification only for a fixed set of kinds or
 * id fields. Every other ping resolves its content first and then shows it. Token refreshes are
 * stored and synced separately.
 */
package ai.pellaro.mono.push

import ai.pellaro.mono.MonoApp
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import app.message.PushTokenStore
import app.message.resolvePushContent
import message.runDeviceJobs
import app.compose.widget.ComposeHelpers

/**
 * Handles Firebase push messages and token refreshes.
 */
class MonoFirebaseMessagingService : FirebaseMessagingService() {
    private val json: Json = Json { ignoreUnknownKeys = true }

    override fun onMessageReceived(message: RemoteMessage) {
        val monoRaw = message.data["mono"] ?: return
        val envelope = ComposeHelpers.parseStyle(monoRaw, json) ?: return
        val mono = envelope.mono
        val aps = envelope.aps
        // A missing, null or non-primitive kind becomes an empty string, which matches none of the
        // kind checks below.
        val kind = (mono["kind"] as? JsonPrimitive)?.takeUnless { it is JsonNull }?.content.orEmpty()
        val contentAvailable = (aps?.get("content-available") as? JsonPrimitive)?.takeUnless { it is JsonNull }?.content
        // Background when data "background" is "1", or when aps has content-available "1" and no
        // alert key; content-available "1" with an alert present is not background.
        val backgroundCue = message.data["background"] == "1" || (contentAvailable == "1" && aps?.get("alert") == null)

        // A device job ping starts the job runner and waits for the job to run.
        if (kind == "device.job") {
            val app = applicationContext as? MonoApp ?: return
            app.bookServices.start()
            // runBlocking keeps onMessageReceived from returning until runDeviceJobs completes.
            runBlocking { runDeviceJobs(app) }
            return
        }

        if (backgroundCue) {
            // Silent ping: only these kinds are shown.
            if (kind == "handled" || kind == "shop_card" || kind == "shop.card" ||
                mono["choice_id"] != null || mono["takeover_id"] != null || mono["claim_id"] != null || mono["ask_id"] != null ||
                kind == "tonight" || kind.contains("takeover") || kind.contains("claim")
            ) {
                // Background notifications pass null where a foreground ping passes its resolved
                // content.
                ComposeHelpers.showPushNotification(applicationContext, envelope.rawMonoJson, mono, null)
            }
            return
        }

        // Bot defaults to "mono" when absent, null or not a primitive.
        val bot = (mono["bot"] as? JsonPrimitive)?.takeUnless { it is JsonNull }?.content ?: "mono"

        // A `done` ping for the bot whose thread is already cached is skipped.
        if (kind == "done" && ComposeHelpers.cacheReady && ComposeHelpers.cacheTag == bot) return

        // Blocks until the content resolves, then passes the result to the notification.
        val token = runBlocking { resolvePushContent(this@MonoFirebaseMessagingService, mono, aps) }
        ComposeHelpers.showPushNotification(applicationContext, envelope.rawMonoJson, mono, token)
    }

    override fun onNewToken(token: String) {
        PushTokenStore.storeAndSyncToken(applicationContext, token)
    }
}
