package ai.pellaro.mono.push

import ai.pellaro.mono.MonoApp
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.RemoteInput
import app.message.MonoTakeoverCodeJob
import app.paint.Localizer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The "Send code" inline reply of a web-takeover notification: hands the typed code to the
 * takeover off the main thread while the broadcast is kept alive with [goAsync].
 */
class TakeoverCodeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val takeover = intent.getStringExtra("takeover_id")?.takeIf { it.isNotBlank() } ?: return
        // A blank code sends nothing; the notification stays for another try.
        val code = RemoteInput.getResultsFromIntent(intent)?.getCharSequence("mono_takeover_code")
            ?.toString()?.trim()?.takeIf { it.isNotEmpty() } ?: return
        val id = intent.getIntExtra("notif_id", 0)
        val message = Localizer.translateWithDecorations("Code sent", Localizer.systemLocaleFlow.value)
        val result = goAsync()
        val app = context.applicationContext as? MonoApp
        CoroutineScope(Dispatchers.IO).launch {
            MonoTakeoverCodeJob(app, takeover, message, context, id, result, code).doWork()
        }
    }
}
