package ai.pellaro.mono.push

import ai.pellaro.mono.MonoApp
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.message.MonoClaimAnswerJob
import app.paint.Localizer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The "It's me" / "Not me" buttons of a caller-claim notification: sends the answer off the main
 * thread while the broadcast is kept alive with [goAsync]; the job finishes it.
 */
class ClaimAnswerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val claim = intent.getStringExtra("claim_id")?.takeIf { it.isNotBlank() } ?: return
        val answer = intent.getStringExtra("claim_answer")?.takeIf { it.isNotBlank() } ?: return
        val id = intent.getIntExtra("notif_id", 0)
        val message = Localizer.translateWithDecorations("Answer sent", Localizer.systemLocaleFlow.value)
        val result = goAsync()
        val app = context.applicationContext as? MonoApp
        CoroutineScope(Dispatchers.IO).launch {
            MonoClaimAnswerJob(app, claim, message, context, id, result, answer).doWork()
        }
    }
}
