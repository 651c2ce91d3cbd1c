// Stand-in for Mono's server (it can't be had): the account's event stream (server-sent events,
// numeric ids as the app's cursor) and the long-polled local inbox (phone control), with the
// post that another device (the Mac) makes to fill it.
package stubs.backend

import kotlinx.serialization.json.JsonObject

class EventRoutes(private val backend: MonoBackend) : Routes {
    private val state get() = backend.state
    private val inboxes = HashMap<String, ArrayDeque<JsonObject>>()

    /** Queues a message for the account's local inbox of [role] (e.g. "phone_control"). */
    fun queueLocal(account: Account, role: String, message: JsonObject) {
        inboxes.getOrPut(account.id + "/" + role) { ArrayDeque() }.addLast(message)
    }

    override fun register(router: Router) {
        // GET …/events?after=<cursor> (SSE; Last-Event-ID works too). Replays the log after the
        // cursor, then sends each new event as it is emitted, with a comment every few seconds.
        router.get("$API/events") { c ->
            val account = c.account
            val token = c.token
            var after = c.query("after")?.toLongOrNull() ?: c.header("Last-Event-ID")?.toLongOrNull() ?: 0L
            c.events { sse ->
                val latest = account.events.lastOrNull()?.id ?: 0L
                // A cursor past the log (e.g. a new server) asks the app to refetch everything.
                if (after > latest) {
                    sse.event("resync", obj("latest" to latest))
                    after = latest
                }
                sse.comment("open")
                while (backend.running && state.session(token) != null) {
                    val fresh = account.events.filter { it.id > after }
                    fresh.forEach {
                        sse.event(it.name, it.data, it.id)
                        after = it.id
                    }
                    if (fresh.isEmpty()) sse.comment("ping")
                    backend.await(KEEPALIVE_MS) { account.events.any { it.id > after } || state.session(token) == null }
                }
            }
        }
        // GET …/local/inbox?role=<role>&wait=<s>: long poll; {messages:[…]} at once when some are
        // queued, else after the wait (at most 25 s) with an empty list.
        router.get("$API/local/inbox") { c ->
            val role = c.query("role") ?: throw Fail(400, "ROLE_REQUIRED")
            val wait = (c.query("wait")?.toLongOrNull() ?: 0L).coerceIn(0L, 25L)
            val key = c.account.id + "/" + role
            backend.await(wait * 1000) { inboxes[key]?.isNotEmpty() == true }
            val queue = inboxes[key]
            val messages = queue?.toList().orEmpty()
            queue?.clear()
            c.send(obj("messages" to messages))
        }
        // POST …/local/inbox {role, message{…}}: another device of the account leaves a message.
        router.post("$API/local/inbox") { c ->
            val body = c.body()
            val role = body.str("role") ?: throw Fail(400, "ROLE_REQUIRED")
            val message = body.obj("message") ?: throw Fail(400, "MESSAGE_REQUIRED")
            queueLocal(c.account, role, message)
            c.send(obj("queued" to inboxes[c.account.id + "/" + role]!!.size))
        }
    }

    companion object {
        const val KEEPALIVE_MS = 5_000L
    }
}
