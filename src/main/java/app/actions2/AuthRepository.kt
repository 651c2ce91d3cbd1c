package app.actions2

import ai.pellaro.mono.account.WholeAccountDeletion
import app.model2.MonoApiClient
import app.model2.SessionStore
import app.model2.ApiError
import app.model2.DeviceInfoFactory
import app.model2.HttpMethod
import app.call.ui.base64UrlEncode
import com.google.crypto.tink.subtle.Ed25519Sign
import android.net.Uri
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * The account: sign-in state, sign-out and the account's deep links. MonoApp makes one.
 * Each part adds the members its files call inside its own region.
 */
class AuthRepository(
    val api: MonoApiClient,
    val deviceLedger: ledger.MonoApiClient,
    deletionStore: WholeDeletionStore,
) {
    // region start

    /** Whole-account deletion; SyncManager keeps it as `account`. */
    val accountManager = WholeAccountDeletion(deletionStore).also { it.api = api }

    /** The session whose [SessionStore.authStateFlow] the UI follows. */
    val session: SessionStore get() = api.auth

    /** Set by MonoApp: how many derived-secret attempts this install has left. */
    var maxAttempts: () -> Int = { 0 }

    /** Set by MonoApp: whether this device counts as linked to the account. */
    var isDeviceLinked: () -> Boolean = { false }

    /** Set by MonoApp: what to wipe once the retry limit is reached. */
    var onRetryLimit: () -> Unit = {}

    /**
     * Handlers for the links that come back into the app (mono://wallet, mono://connections): each part that owns
     * such a link adds its repository's handler where it creates the repository; the first that takes the link wins.
     */
    val deepLinkHandlers = mutableListOf<suspend (String) -> Boolean>()

    /** Hands a link that came back into the app to whoever owns it. */
    suspend fun handleDeepLink(url: String) {
        for (handler in deepLinkHandlers.toList()) if (handler(url)) return
    }

    /** At start: the saved session is read again. */
    fun onStart() = session.load()

    /** Set by MonoApp: what this phone keeps for the account goes (the services' clearAllState). */
    var clearState: () -> Unit = {}

    /** Ends the session: what the phone keeps for the account goes, and the UI goes back to the sign-in content. */
    fun signOut() {
        clearState()
        session.clear()
    }

    /** Drops the device's private key from the vault, so a later sign-in registers a new one. */
    fun clearResidualPrivateKey() {
        val keys = api.keyStore
        synchronized(keys.lock) {
            keys.cachedKey = null
            keys.keyStore.prefs.edit().remove(keys.keyAlias).commit()
        }
    }

    // endregion

    // region push

    // endregion

    // region account

    /** The device side of a provider sign-in: MainActivity's GoogleSignInHelper while it lives. */
    @Volatile
    var oauthClient: OAuthClient? = null

    /** A provider sign-in in flight ([SigningInState]) or the last one's failure ([Failed]); null when neither. */
    val signInState = MutableStateFlow<LoadResult?>(null)

    /** A provider sign-in that needs an email code to finish (a new Apple account that shared no email). */
    val pendingEmailCheck = MutableStateFlow<PendingEmailCheck?>(null)

    /** Signs in with Google or Apple; the outcome shows in [signInState], [pendingEmailCheck] or the session. */
    suspend fun signIn2(provider: AuthProvider) {
        if (signInState.value is SigningInState) return
        signInState.value = SigningInState(provider)
        pendingEmailCheck.value = null
        showOutcome { runProviderFlow(provider, oauthClient ?: throw AuthError.UNAVAILABLE, AuthUtils.generatePkcePair()) }
    }

    /** Finishes a browser sign-in whose app link never reached a waiting screen (the app was closed meanwhile). */
    suspend fun resumePendingSignIn() {
        val stored = api.keyStore.keyStore.decrypt(PENDING_ATTEMPT)?.let { Json.parseToJsonElement(it.decodeToString()).jsonObject } ?: return
        val provider = AuthProvider.values().first { it.key == stored.text("provider") }
        val attempt = AuthAttempt(stored.text("attempt_id")!!, stored.text("return_verifier")!!, "", "", "", "browser", null)
        signInState.value = SigningInState(provider)
        showOutcome {
            try {
                finishAttempt(provider, attempt, null)
            } catch (e: ApiError) {
                // Not back from the browser yet: it stays stored for the next try.
                if (e.code == "AUTH_PENDING") return@showOutcome
                throw e
            }
        }
    }

    /** PKCE attempt at the server, then the native Google token or the browser, then the session. */
    suspend fun runProviderFlow(provider: AuthProvider, client: OAuthClient, pkce: Pair<String, String>) {
        val (verifier, challenge) = pkce
        if (provider == AuthProvider.Google && client.isAvailable()) {
            try {
                val attempt = startAttempt(provider, "google_native", verifier, challenge)
                return finishAttempt(provider, attempt, client.requestGoogleIdToken(attempt.audience, attempt.nonce))
            } catch (e: AuthError) {
                // Credential Manager could not give a token: the browser is the way left.
                if (e == AuthError.CANCELLED) throw e
            }
        }
        val attempt = startAttempt(provider, "browser", verifier, challenge)
        val record = buildJsonObject {
            put("provider", provider.key)
            put("attempt_id", attempt.attemptId)
            put("return_verifier", attempt.returnVerifier)
        }
        api.keyStore.keyStore.encryptAndStore(PENDING_ATTEMPT, record.toString().encodeToByteArray())
        val request = if (provider == AuthProvider.Apple) SignInRequest.APPLE else SignInRequest.GOOGLE
        val back = Uri.parse(client.signIn(request, attempt.authorizationUrl!!))
        if (back.getQueryParameter("attempt_id") != attempt.attemptId) throw AuthError.RETURN_INVALID
        when (back.getQueryParameter("result")) {
            "ok" -> finishAttempt(provider, attempt, null)
            "cancelled" -> {
                forgetPendingAttempt()
                throw AuthError.CANCELLED
            }
            else -> {
                forgetPendingAttempt()
                throw AuthError.RETURN_INVALID
            }
        }
    }

    private suspend fun startAttempt(provider: AuthProvider, mode: String, verifier: String, challenge: String): AuthAttempt {
        val body = buildJsonObject {
            put("provider", provider.key)
            put("return_challenge", challenge)
            put("mode", mode)
        }
        val json = api.requestJson(HttpMethod.POST, "$AUTH/attempts", body = body, includeAuth = false) as JsonObject
        return AuthUtils.parseAuthAttempt(json, provider, verifier)
    }

    private suspend fun finishAttempt(provider: AuthProvider, attempt: AuthAttempt, idToken: String?) {
        val body = JsonObject(attempt.toMap() + listOfNotNull(idToken?.let { "id_token" to JsonPrimitive(it) }))
        val json = try {
            api.requestJson(HttpMethod.POST, "$AUTH/attempts/finish", body = body, includeAuth = false) as JsonObject
        } catch (e: ApiError) {
            when (e.code) {
                "AUTH_PENDING" -> throw e
                "AUTH_NEEDS_EMAIL" -> {
                    // The sign-in goes on with an email code bound to this attempt.
                    forgetPendingAttempt()
                    pendingEmailCheck.value = PendingEmailCheck(provider, attempt, e.payload?.text("name"), null, null)
                    return
                }
            }
            forgetPendingAttempt()
            throw AuthError(e.code)
        }
        forgetPendingAttempt()
        bootstrapAccount(json, provider.key)
    }

    private fun forgetPendingAttempt() {
        api.keyStore.keyStore.prefs.edit().remove(PENDING_ATTEMPT).commit()
    }

    /** Sends a sign-in code to [email]. */
    suspend fun requestEmailCode(email: String): EmailChallenge {
        if (!AuthUtils.isValidEmail(email.trim())) throw AuthError("EMAIL_INVALID")
        return startEmailChallenge(email.trim(), null)
    }

    /** POST …/auth/email: a code to [email], bound to a provider attempt when [attemptId] is given. */
    suspend fun startEmailChallenge(email: String, attemptId: String?): EmailChallenge {
        val body = buildJsonObject {
            put("email", email)
            if (attemptId != null) put("attempt_id", attemptId)
        }
        val json = try {
            api.requestJson(HttpMethod.POST, "$AUTH/email", body = body, includeAuth = false) as JsonObject
        } catch (e: ApiError) {
            throw AuthError(e.code)
        }
        return EmailChallenge(json.text("expires_at_ms")!!.toLong(), json.text("resend_at_ms")!!.toLong(), json.text("challenge_id")!!, json.text("email") ?: email)
    }

    /** Signs in with the code sent for [challenge]. */
    suspend fun verifyEmailCode(challenge: EmailChallenge, code: String) {
        val json = submitChallenge(challenge, code, null)
        bootstrapAccount(json, AuthProvider.Email.key)
    }

    /** Sends the code that finishes the pending provider sign-in to [email]. */
    suspend fun beginEmailSignIn(email: String) {
        val check = pendingEmailCheck.value ?: return
        if (!AuthUtils.isValidEmail(email.trim())) throw AuthError("EMAIL_INVALID")
        val challenge = startEmailChallenge(email.trim(), check.attempt.attemptId)
        pendingEmailCheck.value = check.copy(lockedEmail = challenge.email, challenge = challenge)
    }

    /** Finishes the pending provider sign-in with the emailed [code]. */
    suspend fun verifyPendingEmail2(code: String) {
        val check = pendingEmailCheck.value ?: return
        val challenge = check.challenge ?: throw AuthError.NEEDS_EMAIL
        val json = submitChallenge(challenge, code, check.attempt.returnVerifier)
        pendingEmailCheck.value = null
        bootstrapAccount(json, check.provider.key)
    }

    /** Leaves the pending provider sign-in. */
    fun cancelPendingEmail() {
        pendingEmailCheck.value = null
        signInState.value = null
    }

    private suspend fun submitChallenge(challenge: EmailChallenge, code: String, verifier: String?): JsonObject {
        val body = buildJsonObject {
            put("challenge_id", challenge.id)
            put("code", code)
            if (verifier != null) put("return_verifier", verifier)
        }
        return try {
            api.requestJson(HttpMethod.POST, "$AUTH/email/verify", body = body, includeAuth = false) as JsonObject
        } catch (e: ApiError) {
            throw AuthError(e.code)
        }
    }

    /** Keeps the session the server gave ([json]) once this device is registered to it. */
    suspend fun bootstrapAccount(json: JsonObject, method: String) {
        val token = json.text("token") ?: throw AuthError.RETURN_INVALID
        val deviceId = registerDevice(token, false)
        session.save(token, SignedIn(json.text("display_name"), deviceId, method))
        signInState.value = null
    }

    /**
     * Registers this device's Ed25519 public key with the account of [token] (the session's when null) and returns
     * the server's id for the device. [force] makes a new key first.
     */
    suspend fun registerDevice(token: String?, force: Boolean): String {
        val keys = api.keyStore
        if (force) keys.ensureKey()
        val publicKey = Ed25519Sign.KeyPair.newKeyPairFromSeed(keys.loadDeviceKey(true)).publicKey.base64UrlEncode()
        val json = api.requestJson(
            HttpMethod.POST, "/api/mono/v1/brain/devices", body = DeviceInfoFactory.buildDeviceInfo(publicKey),
            includeAuth = token == null, headers = token?.let { mapOf("Authorization" to "Bearer $it") } ?: emptyMap(),
        ) as JsonObject
        return json.text("device_id") ?: throw ApiError("DEVICE_UNKNOWN")
    }

    /**
     * At app start: checks the stored session with the server (a refused one signs out through the client's 401)
     * and registers the device again when the server no longer lists it as active.
     */
    suspend fun restoreSession() {
        val signedIn = session.authStateFlow.value as? SignedIn ?: return
        val token = session.token ?: return
        val json = api.requestJson(HttpMethod.GET, "/api/mono/v1/session") as JsonObject
        // A sign-out (or another sign-in) while the checks were under way stands: only the session still held is kept again.
        fun keep(fresh: SignedIn) = synchronized(session) { if (session.token == token) session.save(token, fresh) }
        if (signedIn.deviceId.isEmpty() || !api.isDeviceActive(signedIn.deviceId)) {
            keep(signedIn.copy(deviceId = registerDevice(null, !keysUsable())))
        } else if (json.text("display_name") != signedIn.signedName) {
            keep(signedIn.copy(signedName = json.text("display_name")))
        }
    }

    private fun keysUsable(): Boolean = runCatching { api.keyStore.loadDeviceKey(false).size == 32 }.getOrDefault(false)

    /** Signs out at the server too (the token dies there), then here. */
    suspend fun signOutEverywhere() {
        runCatching { api.requestJson(HttpMethod.DELETE, "/api/mono/v1/session") }
        signOut()
    }

    private suspend fun showOutcome(block: suspend () -> Unit) {
        try {
            block()
            signInState.value = null
        } catch (e: CancellationException) {
            signInState.value = null
            throw e
        } catch (e: AuthError) {
            signInState.value = if (e == AuthError.CANCELLED) null else Failed(e.code)
        } catch (e: ApiError) {
            signInState.value = Failed(e.code)
        }
    }

    private fun JsonObject.text(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

    private val AUTH = "/api/mono/v1/auth"

    /** The vault entry of a browser sign-in in flight: provider, attempt id and PKCE verifier. */
    private val PENDING_ATTEMPT = "ai.pellaro.mono.auth.attempt"

    // endregion

    // region chat

    // endregion

    // region brain

    // endregion

    // region files

    // endregion

    // region works

    // endregion

    // region shop

    // endregion

    // region wallet

    // endregion

    // region connections

    // endregion

    // region talk

    // endregion

    // region phone

    // endregion

    // region assist

    // endregion
}
