package ai.pellaro.mono.phone

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Receives a geofence enter/exit transition, records which fences the device
 * is inside and emits a `location.enter` / `location.exit` event.
 */
class GeofenceTransitionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != "ai.pellaro.mono.ACTION_GEOFENCE_TRANSITION") return
        // The region comes from the extra, or else from the data URI's last segment. If both are
        // missing or blank, the broadcast is dropped.
        val regionId = intent.getStringExtra("region_id")
            ?.takeIf { it.isNotBlank() }
            ?: intent.data?.lastPathSegment?.takeIf { it.isNotBlank() }
            ?: return
        // A missing "entering" extra counts as an enter.
        val entering = intent.getBooleanExtra("entering", true)
        val type = if (entering) "location.enter" else "location.exit"

        // Track which fences the device is currently inside.
        val prefs = context.applicationContext.getSharedPreferences(
            "mono.device.fences",
            Context.MODE_PRIVATE,
        )
        // The set returned by getStringSet must not be modified, so a copy is edited and written
        // back.
        val inside = (prefs.getStringSet("inside", emptySet()) ?: emptySet()).toMutableSet()
        if (entering) inside.add(regionId) else inside.remove(regionId)
        prefs.edit().putStringSet("inside", inside).apply()

        // Keep the broadcast alive until the event has been emitted.
        val pending = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            EventRouter.emitToOpenClaw(
                context = context,
                eventType = type,
                payload = EventWatchManager.regionPayload(regionId),
                dedupKey = "$regionId|$type",
            )
            pending.finish()
        }
    }
}
