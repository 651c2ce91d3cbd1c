package ai.pellaro.mono.push

import ai.pellaro.mono.MonoApp
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model2.EnumKind
import localfolder.applyDecision

/**
 * Handles the decision buttons on a local-folder ask notification. The
 * decision is applied off the main thread while the broadcast is kept alive
 * with [goAsync].
 */
class LocalFolderActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val ask = intent.getStringExtra("ask_id")?.takeIf { !it.isBlank() } ?: return
        val decHttp = intent.getStringExtra("decision")?.takeIf { !it.isBlank() } ?: return
        // A decision that matches no EnumKind key drops the broadcast without acting.
        val dec = EnumKind.entries.firstOrNull { it.key == decHttp } ?: return
        val tag = intent.getStringExtra("notif_tag")
        // A missing notification id reads as 0.
        val id = intent.getIntExtra("notif_id", 0)
        // goAsync keeps the broadcast alive after onReceive returns; the pending result is handed
        // to applyDecision on the IO coroutine.
        val returnTransaction = goAsync()
        val application = context.applicationContext as? MonoApp
        CoroutineScope(Dispatchers.IO).launch {
            applyDecision(application, dec, tag, context, id, ask, returnTransaction)
        }
    }
}
