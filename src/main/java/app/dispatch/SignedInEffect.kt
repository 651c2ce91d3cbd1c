package app.dispatch

import app.actions2.SignedIn
import app.chat.SyncManager
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * ContentComposer's effect while signed in, run again when [signedIn]'s device changes: this device's push token,
 * kept since it arrived, goes to the server for the device the session registered (it could not go before there
 * was one).
 */
class SignedInEffect(private val sync: SyncManager, private val signedIn: SignedIn, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (signedIn.deviceId.isNotEmpty()) sync.refreshCloudCredentials()
    }
}
