package ledger

import android.content.Context
import java.util.UUID

/**
 * The device-id ledger: one random id per install, kept in private preferences, which the server knows this
 * device by (sign-in, device registration, push token).
 */
class MonoApiClient(context: Context) {
    private val prefs = context.getSharedPreferences("mono.device", Context.MODE_PRIVATE)

    val deviceId: String
        get() = prefs.getString(KEY, null) ?: synchronized(this) {
            prefs.getString(KEY, null) ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY, it).commit() }
        }

    private companion object {
        const val KEY = "device_id"
    }
}
