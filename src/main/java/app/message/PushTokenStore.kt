package app.message

import ai.pellaro.mono.MonoApp
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Store and sync FCM push token to the server.
 * Stores token immediately in SharedPreferences, then attempts to sync
 * if user is authenticated and deviceId is available.
 *
 * Idempotent at the sync layer:
 * - Skips if token unchanged (compare with stored fcm_sent_ marker)
 * - Updates marker only on success
 */
object PushTokenStore {
    /**
     * SupervisorJob keeps one failed sync from cancelling the scope for later syncs; IO suits the
     * network call.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun storeAndSyncToken(
        context: Context,
        token: String,
    ) {
        // Store locally immediately
        context.applicationContext
            .getSharedPreferences("mono.push.prefs", Context.MODE_PRIVATE)
            .edit()
            .putString("fcm_token", token)
            .apply()

        // The token is read back from the same prefs; apply() updates the in-memory copy at once,
        // so a blank token stops here.
        val app = context.applicationContext as? MonoApp
        if (app != null) {
            val tokenSyncSharedPreferences = app.getSharedPreferences("mono.push.prefs", Context.MODE_PRIVATE)
            val tokenSyncCurrentToken = tokenSyncSharedPreferences.getString("fcm_token", null)?.takeIf { it.isNotBlank() }
            if (tokenSyncCurrentToken != null) {
                // Sync needs a non-blank device id (the one the server registered for the session) and session
                // token; without either, the token stays stored only locally.
                val tokenSyncDeviceId = (app.accountService.session.authStateFlow.value as? app.actions2.SignedIn)?.deviceId?.takeIf { it.isNotBlank() }
                if (tokenSyncDeviceId != null) {
                    val tokenSyncSessionToken = app.api.auth.token?.takeIf { it.isNotBlank() }
                    if (tokenSyncSessionToken != null) {
                        // The sent marker is keyed by device id, so a new device id resends even
                        // an unchanged token.
                        val tokenSyncStoredSent = tokenSyncSharedPreferences.getString("fcm_sent_$tokenSyncDeviceId", null)
                        if (tokenSyncStoredSent != tokenSyncCurrentToken) {
                            scope.launch {
                                try {
                                    val tokenSyncResponse = app.api.registerInstance(tokenSyncDeviceId, tokenSyncCurrentToken)
                                    // The marker is written only on a successful response, so a
                                    // failed or thrown sync retries on the next call.
                                    if (tokenSyncResponse.isSuccessful) {
                                        tokenSyncSharedPreferences
                                            .edit()
                                            .putString("fcm_sent_$tokenSyncDeviceId", tokenSyncCurrentToken)
                                            .apply()
                                    }
                                } catch (_: Exception) {
                                    // Sync failure is ignored; the sent marker stays unchanged.
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
