package app.model2

import app.actions2.LoadResult
import app.actions2.SignedIn
import app.actions2.SignedOut
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * The session: its bearer token and who it is for, kept encrypted in [vault]. [authStateFlow] is [SignedIn]
 * while a token is held and [SignedOut] otherwise; clearing the token (sign-out, or a 401 for it) signs out.
 */
class SessionStore(private val vault: KeyVault, private val initial: SignedIn?) {
    @Volatile
    var token: String? = null
        private set

    private val state = MutableStateFlow<LoadResult>(SignedOut)
    val authStateFlow: StateFlow<LoadResult> = state.asStateFlow()

    init { load() }

    /** Reads the saved session (or takes [initial] when none is saved). */
    fun load() {
        val stored = vault.decrypt(KEY)?.let { runCatching { Json.parseToJsonElement(it.decodeToString()).jsonObject }.getOrNull() }
        val storedToken = (stored?.get("token") as? JsonPrimitive)?.contentOrNull
        if (stored != null && storedToken != null) {
            token = storedToken
            state.value = SignedIn(
                (stored["name"] as? JsonPrimitive)?.contentOrNull,
                (stored["device_id"] as? JsonPrimitive)?.contentOrNull.orEmpty(),
                (stored["method"] as? JsonPrimitive)?.contentOrNull,
            )
        } else if (initial != null) {
            state.value = initial
        }
    }

    /** Keeps a new session. */
    fun save(token: String, signedIn: SignedIn) {
        val record = buildJsonObject {
            put("token", token)
            put("name", signedIn.signedName)
            put("device_id", signedIn.deviceId)
            put("method", signedIn.method)
        }
        synchronized(this) {
            vault.encryptAndStore(KEY, record.toString().encodeToByteArray())
            this.token = token
            state.value = signedIn
        }
    }

    /**
     * Drops the session if it still holds [expected] (a request that got 401 clears only the token it sent);
     * with no argument, drops it whatever it holds. Returns whether a session was dropped.
     */
    fun clear(expected: String? = token): Boolean = synchronized(this) {
        if (token != expected || (token == null && state.value !is SignedIn)) return false
        vault.prefs.edit().remove(KEY).commit()
        token = null
        state.value = SignedOut
        true
    }

    private companion object {
        const val KEY = "ai.pellaro.mono.session"
    }
}
