// Stand-in for Mono's server (it can't be had): the state every part shares — accounts,
// sessions (bearer tokens), devices and each account's event log. Kept in memory, guarded by
// MonoBackend.lock (every handler runs holding it).
package stubs.backend

import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import kotlinx.serialization.json.JsonObject

class Account(val id: String, var email: String?, var displayName: String, var source: String) {
    /** Set only by a test's own call (MonoBackend.setPaid, or a Play purchase whose token it made); everything else answers unpaid. */
    var paid = false
    var deleted = false

    /** Provider identities ("google:<sub>", "apple:<sub>", "email:<address>") that sign in here. */
    val identities = LinkedHashSet<String>()

    /** The account's event log; the id is the SSE id and the app's cursor. */
    val events = ArrayList<Event>()
    var createdMs = System.currentTimeMillis()
}

class Event(val id: Long, val name: String, val data: JsonObject)

class Session(val token: String, val account: Account, var deviceId: String? = null) {
    var revoked = false
}

class Device(
    val id: String,
    val account: Account,
    var name: String,
    var model: String,
    var platform: String,
    val publicKey: String,
) {
    var state = "active"
    var lastSyncedAt: Long? = null
    var pushToken: String? = null
    var capabilities: List<String> = emptyList()
    var online = true
    var working = false
    var browser: String? = null
    var lastSeenMs = System.currentTimeMillis()

    fun json(): JsonObject = obj(
        "device_id" to id, "name" to name, "model" to model, "state" to state,
        "last_synced_at" to lastSyncedAt, "platform" to platform, "public_key" to publicKey,
    )
}

class State {
    val accounts = LinkedHashMap<String, Account>()
    val sessions = HashMap<String, Session>()
    val devices = LinkedHashMap<String, Device>()
    private var counter = 0L
    private val random = SecureRandom()

    /** A short readable id: "acct_1", "dev_2", … */
    fun newId(prefix: String): String = "${prefix}_${++counter}"

    /** 32 random bytes as unpadded base64url (43 chars): tokens, attempt ids, states, nonces. */
    fun secret(): String = ByteArray(32).also { random.nextBytes(it) }.let { b64url(it) }

    fun session(token: String?): Session? =
        token?.let { sessions[it] }?.takeIf { !it.revoked && !it.account.deleted }

    /** The account a provider identity signs in to, made on first sign-in. */
    fun accountFor(identity: String, email: String?, name: String?, source: String): Pair<Account, Boolean> {
        accounts.values.firstOrNull { !it.deleted && identity in it.identities }?.let { return it to false }
        // An email already known joins the identity to that account.
        if (email != null) {
            accounts.values.firstOrNull { !it.deleted && it.email.equals(email, ignoreCase = true) }?.let {
                it.identities += identity
                return it to false
            }
        }
        val account = Account(newId("acct"), email, name ?: email?.substringBefore('@') ?: "You", source)
        account.identities += identity
        accounts[account.id] = account
        return account to true
    }

    fun newSession(account: Account): Session {
        val s = Session(secret(), account)
        sessions[s.token] = s
        return s
    }

    fun devicesOf(account: Account): List<Device> = devices.values.filter { it.account === account }

    /** Appends an event to the account's log; open /events streams send it at once. */
    fun emit(account: Account, name: String, data: JsonObject): Event {
        val e = Event((account.events.lastOrNull()?.id ?: 0L) + 1, name, data)
        account.events += e
        return e
    }

    companion object {
        fun b64url(bytes: ByteArray): String = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
        fun sha256(text: String): ByteArray = MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))
    }
}
