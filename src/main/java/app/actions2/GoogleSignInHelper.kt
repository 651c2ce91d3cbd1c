/*
 * Obtains Google sign-in tokens for an activity that it holds only weakly, so isAvailable and both
 * token methods give up once that activity is gone. signIn keeps one in-flight CompletableDeferred
 * in signInJob. A new call fails the old deferred, hands the new one to SignInLauncher on the main
 * thread, then awaits it. cancelStaleJob fails that same job when it lingers, and
 * requestGoogleIdToken takes a separate path straight through Credential Manager.
 */
package app.actions2

import ai.pellaro.mono.MainActivity
import android.util.Log
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import app.compose.widget.ComposeHelpers
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import java.lang.ref.WeakReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class GoogleSignInHelper(activity: MainActivity) : OAuthClient {

    @JvmField
    val activityRef = WeakReference(activity)
    /**
     * These fields are volatile because signIn, its finally block and cancelStaleJob read and
     * replace them from coroutines that can run on different threads.
     */
    @Volatile
    @JvmField
    var signInJob: CompletableDeferred<String>? = null
    @Volatile
    @JvmField
    var currentRequest: SignInRequest? = null
    @Volatile
    @JvmField
    var lastAttemptMillis: Long = 0L

    override fun isAvailable(): Boolean {
        val activity = activityRef.get() ?: return false
        return ComposeHelpers.isPlayServicesEnabled(activity)
    }

    /** Fails a stale in-flight sign-in after a short grace period. */
    suspend fun cancelStaleJob() {
        val existing = signInJob ?: return
        // A job started less than 600 ms ago is left alone; an older one gets a further 450 ms
        // before it is failed.
        val recentlyStarted = System.currentTimeMillis() - lastAttemptMillis < 600
        if (recentlyStarted) return
        delay(450)
        // existing was captured before the delay, so a job started during the wait is not touched.
        if (!existing.isCompleted) {
            existing.completeExceptionally(AuthError.GOOGLE_ANDROID_NOT_READY)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun signIn(request: SignInRequest, nonce: String): String {
        val activity = activityRef.get() ?: throw AuthError.UNAVAILABLE
        // Any caller still awaiting an earlier sign-in is failed with GOOGLE_ANDROID_NOT_READY
        // rather than left waiting.
        signInJob?.completeExceptionally(AuthError.GOOGLE_ANDROID_NOT_READY)

        val newJob = CompletableDeferred<String>()
        signInJob = newJob
        currentRequest = request
        lastAttemptMillis = System.currentTimeMillis()
        // withContext returns once the launcher block finishes, but the token itself arrives only
        // through newJob, which the launcher receives.
        withContext(
            Dispatchers.Main,
            SignInLauncher(nonce, newJob, activity, null, 1) as suspend CoroutineScope.() -> Any?,
        )
        try {
            return newJob.await()
        } finally {
            // The identity check stops an older call that finishes late from clearing the job and
            // request set by a newer call.
            if (signInJob === newJob) {
                signInJob = null
                currentRequest = null
            }
        }
    }

    override suspend fun requestGoogleIdToken(serverClientId: String, nonce: String): String {
        val activity = activityRef.get() ?: throw AuthError.UNAVAILABLE
        // A blank server client id is rejected before Credential Manager is even created.
        if (serverClientId.isBlank()) {
            throw AuthError.NEEDS_EMAIL
        }

        val credentialManager = CredentialManager.create(activity)

        val googleIdOption = GetSignInWithGoogleOption
            .Builder(serverClientId)
            .setNonce(nonce)
            .build()

        val request = GetCredentialRequest
            .Builder()
            .addCredentialOption(googleIdOption)
            .build()

        // getCredential runs on the main thread with the activity, since it may show system UI.
        val response = withContext(Dispatchers.Main) {
            credentialManager.getCredential(activity, request)
        }
        val result = response.credential
        // Only a custom credential of the Google ID token type yields a token; anything else is
        // logged and ends in RETURN_INVALID.
        if (result is CustomCredential
            && result.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL
        ) {
            return GoogleIdTokenCredential.createFrom(result.data).idToken
        }
        // runCatching keeps a failure while logging from replacing the RETURN_INVALID that is
        // thrown next.
        runCatching { Log.w("MonoAuth", "Unexpected credential type: ${result.javaClass.simpleName} / ${result.type}") }
        throw AuthError.RETURN_INVALID
    }

    /**
     * Lowercasing changes only the hex letters and keeps the colons, so a lookup in
     * REGISTERED_SIGNERS must use the colon-separated lowercase form.
     */
    companion object {
        // SHA-1 signing certificate fingerprints.
        @JvmField
        val allowedCertificates: Set<String> = setOf(
            "5D:A9:D4:A5:63:24:A8:FD:DA:AA:D7:F0:79:E9:A7:84:DB:36:48:40",
            "B3:43:A1:48:0C:2D:91:3B:B1:1F:BA:C4:0D:46:29:60:1F:37:73:5D",
            "93:EA:90:ED:C1:EE:5D:26:18:09:FA:E2:FF:EA:EC:83:FA:83:97:C0",

            "08:05:17:48:C5:58:2B:B8:DD:BA:9E:36:9D:1C:11:43:B1:DF:42:48",

            "AB:B6:30:C7:CA:7E:3F:85:7E:C8:38:8F:B6:E8:22:95:40:D8:A6:A0"
        )

        /** [allowedCertificates] as GoogleCredentialSignIn writes the app's signers (lowercase hex). */
        @JvmField
        val REGISTERED_SIGNERS: Set<String> = allowedCertificates.mapTo(HashSet()) { it.lowercase() }
    }
}
