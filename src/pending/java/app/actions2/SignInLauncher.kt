package app.actions2

import ai.pellaro.mono.MainActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

/**
 * Opens the Google credential sheet for [nonce] (run on the main thread by GoogleSignInHelper.signIn). The sheet's
 * ID token, or its failure, completes [job], which signIn awaits.
 */
class SignInLauncher(
    private val nonce: String,
    private val job: CompletableDeferred<String>,
    private val activity: MainActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = scope.launch {
        runCatching { GoogleSignInHelper(activity).requestGoogleIdToken(GOOGLE_SERVER_CLIENT_ID, nonce) }
            .fold({ job.complete(it) }, { job.completeExceptionally(it) })
    }

    private companion object {
        /** The audience AuthUtils requires of a native Google attempt. */
        const val GOOGLE_SERVER_CLIENT_ID = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com"
    }
}
