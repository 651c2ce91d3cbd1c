// Stand-in for Mono's server (it can't be had): a plain HTTP server on a loopback port that keeps
// real in-memory state and answers the app's calls under /api/mono/v1 (see stubs/README.md).
// Tests and the start command start it and point the app at it with the system property
// mono.server_url (or prefs mono.app/server_url). Each part's calls are in <Part>Routes.kt,
// registered in the one list below.
package stubs.backend

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.serialization.json.JsonObject

/** A part's calls: registers its routes and keeps its own state. */
interface Routes {
    fun register(router: Router)
}

class MonoBackend(private val port: Int = 0) {
    /** Every handler runs holding this lock; streams and long polls wait on it for changes. */
    val lock = Object()
    val state = State()
    private val router = Router()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    @Volatile
    var running = false
        private set

    /** The one list of parts. A part developer adds their <Part>Routes here. */
    val parts: List<Routes> = listOf(
        SessionRoutes(this),
        DeviceRoutes(this),
        AccountRoutes(this),
        EventRoutes(this),
        ChatRoutes(this),
        FollowRoutes(this),
        GroupRoutes(this),
        TalkRoutes(this),
        BrainRoutes(this),
        FileRoutes(this),
        PushRoutes(this),
        ShopRoutes(this),
        UpdateRoutes(this),
        FontRoutes(this),
        StartRoutes(this),
        PhoneRoutes(this),
        FeedbackRoutes(this),
        WorksRoutes(this),
        WalletRoutes(this),
        ConnectionsRoutes(this),
        CardRoutes(this),
        MacRoutes(this),
        MergeRoutes(this),
        UiRoutes(this),
        CardVault(this),
    )

    /** The card tokenization stand-in (its own https server, started and stopped with this one). */
    val cardVault: CardVault get() = part<CardVault>()

    init {
        parts.forEach { it.register(router) }
    }

    /** Starts on 127.0.0.1 (port 0 = a free port) and returns the port. */
    fun start(): Int {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        val pool = Executors.newCachedThreadPool { r -> Thread(r, "mono-backend").apply { isDaemon = true } }
        s.executor = pool
        s.createContext("/") { router.handle(it, this) }
        running = true
        s.start()
        server = s
        executor = pool
        cardVault.start()
        return s.address.port
    }

    /** The base URL the app's server-URL setting takes, e.g. http://127.0.0.1:41234 */
    val url: String
        get() = "http://127.0.0.1:" + (server?.address?.port ?: error("MonoBackend is not started"))

    /** Stops the server and ends open streams and long polls. */
    fun stop() {
        running = false
        synchronized(lock) { lock.notifyAll() }
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
        cardVault.stop()
    }

    /**
     * Waits, releasing the lock, until [ready] holds, [timeoutMs] passes or the backend stops.
     * Call it only from a handler (which holds the lock).
     */
    fun await(timeoutMs: Long, ready: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (running && !ready()) {
            val left = end - System.currentTimeMillis()
            if (left <= 0) break
            lock.wait(left)
        }
        return ready()
    }

    inline fun <reified T : Routes> part(): T = parts.filterIsInstance<T>().first()

    // --- Calls for a test's own use (the app never reaches these) ---

    /** Makes (or finds) the account for [email] and returns a fresh session token for it. */
    fun signIn(email: String = "test@example.com", name: String? = null): String = synchronized(lock) {
        val (account, _) = state.accountFor("email:" + email.lowercase(), email, name, "email")
        state.newSession(account).token
    }

    fun accountByEmail(email: String): Account? = synchronized(lock) {
        state.accounts.values.firstOrNull { !it.deleted && it.email.equals(email, ignoreCase = true) }
    }

    /** The only way to make an account paid: billing and checkout answer unpaid otherwise. */
    fun setPaid(email: String, paid: Boolean = true) = synchronized(lock) {
        (accountByEmail(email) ?: error("no account $email")).paid = paid
        lock.notifyAll()
    }

    /** Adds an event to the account's /events stream. */
    fun emit(email: String, name: String, data: JsonObject = JsonObject(emptyMap())) = emit(accountByEmail(email) ?: error("no account $email"), name, data)

    /** Adds an event to [account]'s /events stream and wakes the streams that wait. */
    fun emit(account: Account, name: String, data: JsonObject = JsonObject(emptyMap())) = synchronized(lock) {
        state.emit(account, name, data)
        lock.notifyAll()
    }

    private class Injected(val method: String, val pattern: Regex, val fail: Fail, var times: Int)
    private val injected = ArrayList<Injected>()

    /** How many calls of each "METHOD /path" were answered (not refused); the router counts them. */
    internal val answered = HashMap<String, Int>()

    /** How many times [method] on [path] (no query) has been answered, e.g. to wait for a read the app started. */
    fun answered(method: String, path: String): Int = synchronized(lock) { answered["${method.uppercase()} $path"] ?: 0 }

    /**
     * The next [times] calls of [method] on [pathPattern] ({x} matches one segment) answer [fail]
     * instead, e.g. failNext("GET", "$API/account", Fail(503, "UNAVAILABLE", retryAfter = 30)).
     */
    fun failNext(method: String, pathPattern: String, fail: Fail, times: Int = 1) = synchronized(lock) {
        val regex = Regex(pathPattern.split('/').joinToString("/") { if (it.startsWith("{")) "[^/]+" else Regex.escape(it) })
        injected += Injected(method.uppercase(), regex, fail, times)
    }

    /** Drops the failures still to be answered (a test that failed every call while it looked lets them through again). */
    fun clearFailures() = synchronized(lock) { injected.clear() }

    /** How many failures injected for [method] are still to be answered (a test waits until its failure was used). */
    fun failuresLeft(method: String): Int = synchronized(lock) { injected.filter { it.method == method.uppercase() }.sumOf { it.times } }

    internal fun injectedFailure(method: String, path: String): Fail? {
        val hit = injected.firstOrNull { it.method == method && it.pattern.matches(path) } ?: return null
        if (--hit.times <= 0) injected.remove(hit)
        return hit.fail
    }

    companion object {
        /** Runs the stand-in alone: prints its URL and serves until the process ends. */
        @JvmStatic
        fun main(args: Array<String>) {
            val backend = MonoBackend(args.firstOrNull()?.toIntOrNull() ?: 0)
            backend.start()
            println(backend.url)
            Thread.currentThread().join()
        }
    }
}
