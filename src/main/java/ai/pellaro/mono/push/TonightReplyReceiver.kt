package ai.pellaro.mono.push

import ai.pellaro.mono.MonoApp
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.RemoteInput
import app.model2.HttpMethod
import app.notification.NotificationHelper
import app.paint.Localizer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * The "Answer" inline reply of the evening prompt: sends the typed line for tonight's day (taken
 * from the notification tag `tonight-<day>`) off the main thread while the broadcast is kept alive
 * with [goAsync], then clears the prompt and shows that it was saved.
 */
class TonightReplyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val line = RemoteInput.getResultsFromIntent(intent)?.getCharSequence("mono_tonight_reply")
            ?.toString()?.trim()?.takeIf { it.isNotEmpty() } ?: return
        val tag = intent.getStringExtra("notif_tag")
        val day = tag?.removePrefix("tonight")?.removePrefix("-")?.takeIf { it.isNotEmpty() }
        val id = intent.getIntExtra("notif_id", 0)
        val message = Localizer.translateWithDecorations("Saved for tonight", Localizer.systemLocaleFlow.value)
        val result = goAsync()
        val app = context.applicationContext as? MonoApp
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val service = app?.api ?: return@launch
                val body = buildJsonObject {
                    if (day != null) put("day", JsonPrimitive(day))
                    put("line", JsonPrimitive(line))
                }
                service.requestJson(HttpMethod.POST, "/api/mono/v1/brain/tonight", body = body)
                app.bookServices.handlePendingNotifications(listOfNotNull(tag))
                NotificationHelper(context).show(id, message)
            } catch (e: Exception) {
                // Not sent: the prompt stays so the line can be written again.
            } finally {
                result.finish()
            }
        }
    }
}
