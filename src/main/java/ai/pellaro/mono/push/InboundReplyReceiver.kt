package ai.pellaro.mono.push

import ai.pellaro.mono.MonoApp
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.message.MonoCardSendJob
import app.paint.Localizer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The "Send it" button of an inbound notification that carries a triaged reply: sends the card
 * off the main thread while the broadcast is kept alive with [goAsync].
 */
class InboundReplyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val original = intent.getStringExtra("original_id")?.takeIf { it.isNotBlank() } ?: return
        val id = intent.getIntExtra("notif_id", 0)
        val message = Localizer.translateWithDecorations("Sent", Localizer.systemLocaleFlow.value)
        val result = goAsync()
        val app = context.applicationContext as? MonoApp
        CoroutineScope(Dispatchers.IO).launch {
            MonoCardSendJob(app, original, message, context, id, result).doWork()
        }
    }
}
