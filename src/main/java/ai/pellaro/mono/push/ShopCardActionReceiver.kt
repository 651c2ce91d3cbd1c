package ai.pellaro.mono.push

import ai.pellaro.mono.MonoApp
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.message.shopCardPushJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The lock-screen buttons of a shop-card notification (available/full, once/deny): acts on the
 * live card off the main thread while the broadcast is kept alive with [goAsync].
 */
class ShopCardActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val card = intent.getStringExtra("card_id")?.takeIf { it.isNotBlank() } ?: return
        val action = intent.getStringExtra("action")?.takeIf { it.isNotBlank() } ?: return
        val kind = intent.getStringExtra("card_kind") ?: ""
        val shop = intent.getStringExtra("shop_id")
        val tag = intent.getStringExtra("notif_tag")
        val id = intent.getIntExtra("notif_id", 0)
        val result = goAsync()
        val app = context.applicationContext as? MonoApp
        CoroutineScope(Dispatchers.IO).launch {
            shopCardPushJob(app, card, shop, kind, action, tag, context, id, result)
        }
    }
}
