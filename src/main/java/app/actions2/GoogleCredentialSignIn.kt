/*
 * Runs a Google sign-in through CredentialManager in up to two attempts: the caller's request
 * first, then one retry with a GetGoogleIdOption built from the server client id and nonce, but
 * only when the first attempt fails with something other than a cancellation. The
 * signing-certificate fingerprints are read once per call and logged with each attempt. When the
 * first attempt is cancelled, the fingerprints decide whether the result is reported as a plain
 * cancellation or as a signer error. Coroutine cancellation is rethrown unchanged, and other
 * failures become AuthError values.
 */
package app.actions2

import android.app.Activity
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.util.Log
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialCancellationException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import java.security.MessageDigest
import kotlin.coroutines.cancellation.CancellationException

/**
 * Plain suspend gate around CredentialManager. It does NOT touch flags/messages — the caller handles
 * UI outcome from the result/exception.
 */
class GoogleCredentialSignIn(
    private val activity: Activity,
    private val credentialManager: CredentialManager,
    private val request: GetCredentialRequest,
    private val serverClientId: String,
    private val nonce: String,
) {
    /** SHA-1 fingerprints of the app's signing certificates (colon-separated hex), logged with the sign-in
     *  attempt and its cancellations. Empty when they can't be read. */
    private val apkSigners: List<String>
        get() = runCatching {
            val pm = activity.packageManager
            val pkg = activity.packageName
            // On TIRAMISU and later the flags go through PackageInfoFlags, while older levels take
            // the int overload.
            val info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pm.getPackageInfo(
                    pkg,
                    PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNING_CERTIFICATES.toLong())
                )
            } else {
                pm.getPackageInfo(pkg, PackageManager.GET_SIGNING_CERTIFICATES)
            }
            // Missing signing info gives an empty list, and any exception in this block (for
            // example an unknown package) also ends in the empty default.
            val signingInfo = info.signingInfo ?: return@runCatching emptyList()
            // With several signers the current apkContentsSigners are hashed. With one signer,
            // signingCertificateHistory includes past certificates of a rotated key, so one app
            // can yield more than one fingerprint.
            val sigs: Array<Signature> = (if (signingInfo.hasMultipleSigners()) {
                signingInfo.apkContentsSigners
            } else {
                signingInfo.signingCertificateHistory
            }) ?: emptyArray()
            // One digest instance is reused because digest() resets it after each call. Each byte
            // becomes two lowercase hex digits (0x0A gives "0a"), so a SHA-1 prints as 20
            // colon-joined pairs, and distinct drops repeated certificates.
            val digest = MessageDigest.getInstance("SHA-1")
            sigs.map { s ->
                digest.digest(s.toByteArray())
                    .joinToString(":") { "%02x".format(it) }
            }.distinct()
        }.getOrDefault(emptyList())

    suspend operator fun invoke(): GetCredentialResponse {
        // The list is read once, so both log lines and the signer check below see the same values.
        val signers = apkSigners
        // Logging is wrapped so that a failure inside Log cannot abort the sign-in.
        runCatching { Log.i("MonoAuth", "Starting Google Sign-In; apkSigners=$signers") }
        try {
            val result = credentialManager.getCredential(activity, request)
            return result
        } catch (e: GetCredentialCancellationException) {
            // A null errorMessage becomes "", which matches none of the markers below and so goes
            // on to the signer check.
            val msg = e.errorMessage?.toString().orEmpty()
            runCatching { Log.w("MonoAuth", "GetSignInWithGoogleOption cancelled: '$msg' signers=$signers") }
            // The three word markers match case-insensitively. A match becomes GOOGLE_CRED_ERR
            // with at most the first 64 characters of the message.
            if (msg.contains("28444") || msg.contains("10:") || msg.contains("16:")
                || msg.contains("Developer", true) || msg.contains("reauth", true)
                || msg.contains("matching", true) || msg.contains("misconfig", true)
            ) throw AuthError("GOOGLE_CRED_ERR:" + msg.take(64))
            // A registered signer means a genuine cancellation; otherwise report the first unregistered one.
            val unregistered = signers.firstOrNull { it !in GoogleSignInHelper.REGISTERED_SIGNERS }
            // If the fingerprints could not be read, this check is skipped and the result is a
            // plain cancellation. For signers [a, b] with neither registered, the error is SIGNER_
            // plus a's first 11 characters, such as "ab:cd:ef:01".
            if (signers.isNotEmpty()) {
                if (signers.any { it in GoogleSignInHelper.REGISTERED_SIGNERS }) throw AuthError.CANCELLED
                // When the list is non-empty and none is registered, unregistered is never null,
                // so the final throw is reached only for an empty list.
                if (unregistered != null) throw AuthError("GOOGLE_CRED_ERR:SIGNER_" + unregistered.take(11))
            }
            throw AuthError.CANCELLED
        } catch (e: Exception) {
            // Rethrowing keeps a cancelled coroutine from being turned into a retry.
            if (e is CancellationException) throw e
            // An AuthError thrown by the cancellation branch is not caught here. Only other
            // failures of the first request land here; all but coroutine cancellation fall through
            // to the single retry.
            val cause = "${e.javaClass.simpleName}: ${e.message}"
            runCatching { Log.w("MonoAuth", "GetSignInWithGoogleOption failed ($cause); retrying GetGoogleIdOption") }
        }
        // Fallback: retry once with GetGoogleIdOption.
        val idOption = GetGoogleIdOption.Builder()
            .setFilterByAuthorizedAccounts(false)
            .setServerClientId(serverClientId)
            .setNonce(nonce)
            .build()
        // Filtering is switched off, so any Google account on the device may be offered, not only
        // previously authorized ones.
        val idRequest = GetCredentialRequest.Builder().addCredentialOption(idOption).build()
        return try {
            credentialManager.getCredential(activity, idRequest)
        } catch (e: GetCredentialCancellationException) {
            // In the retry, every cancellation becomes a plain CANCELLED, with no marker or signer
            // checks.
            val msg = e.errorMessage?.toString().orEmpty()
            runCatching { Log.w("MonoAuth", "GetGoogleIdOption cancelled: '$msg' signers=$signers") }
            throw AuthError.CANCELLED
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            runCatching { Log.w("MonoAuth", "GetGoogleIdOption fallback failed (${e.javaClass.simpleName}: ${e.message})") }
            // Only the exception's simple class name reaches the caller; its message goes to the
            // log alone.
            throw AuthError("GOOGLE_CRED_ERR:" + e.javaClass.simpleName)
        }
    }
}
