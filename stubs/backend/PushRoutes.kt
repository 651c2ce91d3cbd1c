// Stand-in for Mono's server (it can't be had): what a push notification's actions and content
// reach — caller-claim answers, web-takeover codes, inbound cards (their words, and sending them),
// local folder asks (reading and answering one) and the evening line for tonight.
// What a push is about is seeded by a test's own calls (claim, takeover, inboundCard, ask), as the
// server would have it when it sends the push; the app's calls answer from that state.
package stubs.backend

import kotlinx.serialization.json.JsonObject

class PushRoutes(private val backend: MonoBackend) : Routes {
    class Claim(val id: String) {
        var answer: String? = null
    }

    /** A browser step handed to the user: what, where, how (a "page" to work in, or a "code" to send), open until done, declined or expired. */
    class Takeover(val id: String) {
        val codes = ArrayList<String>()
        var what = "Finish in the browser"
        var host = "shop.example"
        var kind = "page"
        var state = "open"
        var expiresAtMs = System.currentTimeMillis() + 15 * 60_000
        var pay: Boolean? = null
        var matterId: String? = null
        var bot = "mono"
        val input = ArrayList<JsonObject>()

        fun json() = obj(
            "takeover_id" to id, "matter_id" to matterId, "bot" to bot, "what" to what, "host" to host,
            "state" to if (state == "open" && expiresAtMs in 1..System.currentTimeMillis()) "expired" else state,
            "expires_at_ms" to expiresAtMs, "pay" to pay, "kind" to kind,
        )
    }

    class InboundCard(val id: String, val words: String, val canSend: Boolean, val party: String = "", val via: String = "", val title: String = "") {
        var sent = false
        /** The reply Mono drafted, and its advice; [sentText] is what went (the draft, or the user's edit of it). */
        var draft: String? = null
        var advice = ""
        var sentText: String? = null
        /** "dismissed" (the card leaves the open cards) or "handed_over" (marked so) once the user chose either. */
        var outcome: String? = null
    }

    class Ask(val id: String, val json: JsonObject) {
        var decision: String? = null
    }

    private val claims = HashMap<String, Claim>()
    private val takeovers = HashMap<String, Takeover>()
    private val cards = HashMap<String, InboundCard>()
    private val asks = HashMap<String, Ask>()

    /** The notification items each account's devices said were handled, by account id, in order. */
    val handled = HashMap<String, MutableList<String>>()

    /** The lines written for tonight, by account id, then day ("" when none was given). */
    val tonight = HashMap<String, MutableMap<String, String>>()

    private fun key(account: Account, id: String) = account.id + "/" + id

    // --- Calls for a test's own use: what the server holds when it sends the push ---

    fun claim(email: String, id: String): Claim = seed(email) { claims.getOrPut(key(it, id)) { Claim(id) } }

    fun takeover(email: String, id: String): Takeover = seed(email) { takeovers.getOrPut(key(it, id)) { Takeover(id) } }
        .also { backend.emit(email, "web.takeover", obj("takeover_id" to id)) }

    fun inboundCard(email: String, id: String, words: String, canSend: Boolean = true, party: String = "", via: String = "", title: String = ""): InboundCard =
        seed(email) { InboundCard(id, words, canSend, party, via, title).also { c -> cards[key(it, id)] = c } }
            .also { backend.emit(email, "inbound", obj("card_id" to id)) }

    /** A local ask as the server lists it: {ask_id, kind, path, folder, access, big, …}. */
    fun ask(email: String, id: String, json: JsonObject): Ask = seed(email) { Ask(id, json).also { a -> asks[key(it, id)] = a } }
        .also { backend.emit(email, "local.ask", obj("ask_id" to id)) }

    private fun <T> seed(email: String, make: (Account) -> T): T = synchronized(backend.lock) {
        make(backend.accountByEmail(email) ?: error("no account $email"))
    }

    override fun register(router: Router) {
        // POST …/local/claims/{claimId}/answer {decision: me|not_me}
        router.post("$API/local/claims/{claimId}/answer") { c ->
            val claim = claims[key(c.account, c.param("claimId"))] ?: throw Fail(404, "CLAIM_NOT_FOUND")
            claim.answer = c.body().str("decision")?.takeIf { it.isNotBlank() } ?: throw Fail(400, "DECISION_REQUIRED")
            c.send(obj("claim_id" to claim.id, "answer" to claim.answer))
        }
        // POST …/web/takeovers/{takeoverId}/code {code}
        router.post("$API/web/takeovers/{takeoverId}/code") { c ->
            val takeover = takeovers[key(c.account, c.param("takeoverId"))] ?: throw Fail(404, "TAKEOVER_NOT_FOUND")
            takeover.codes += c.body().str("code")?.takeIf { it.isNotBlank() } ?: throw Fail(400, "CODE_REQUIRED")
            c.send(obj("takeover_id" to takeover.id, "state" to "open"))
        }
        // chosen: POST …/notifications/handled {ids} → {handled}; the account's other devices hear of it as a `handled` event
        router.post("$API/notifications/handled") { c ->
            val ids = c.body().arr("ids")?.mapNotNull { (it as? kotlinx.serialization.json.JsonPrimitive)?.content } ?: throw Fail(400, "IDS_REQUIRED")
            handled.getOrPut(c.account.id) { ArrayList() } += ids
            backend.state.emit(c.account, "handled", obj("ids" to ids))
            c.send(obj("handled" to ids.size))
        }
        // chosen: GET …/web/takeovers/{takeoverId} → {takeover_id, what, host, state, expires_at_ms, pay, kind, …}
        router.get("$API/web/takeovers/{takeoverId}") { c -> c.send(takeover(c).json()) }
        // chosen: POST …/web/takeovers/{takeoverId}/view {device_id} → {url, expires_in, width, height}; only while open
        router.post("$API/web/takeovers/{takeoverId}/view") { c ->
            val t = open(takeover(c))
            c.body().str("device_id")?.takeIf { it.isNotBlank() } ?: throw Fail(400, "DEVICE_REQUIRED")
            c.send(obj("url" to backend.url + "/stub/takeover/" + t.id, "expires_in" to 300, "width" to 390, "height" to 844))
        }
        // chosen: POST …/web/takeovers/{takeoverId}/command {command: done|decline|close} → {takeover_id, state}; close
        // (the user's remote screen closed) hands the step back to the agent as "closed"
        router.post("$API/web/takeovers/{takeoverId}/command") { c ->
            val t = open(takeover(c))
            t.state = when (c.body().str("command")) {
                "done" -> "done"
                "decline" -> "declined"
                "close" -> "closed"
                else -> throw Fail(400, "COMMAND_UNKNOWN")
            }
            c.send(obj("takeover_id" to t.id, "state" to t.state))
        }
        // chosen: POST …/web/takeovers/{takeoverId}/input {type: text|key|…, …}: kept in order
        router.post("$API/web/takeovers/{takeoverId}/input") { c ->
            val t = open(takeover(c))
            val action = c.body()
            action.str("type") ?: throw Fail(400, "TYPE_REQUIRED")
            t.input += action
            c.send(obj("takeover_id" to t.id, "inputs" to t.input.size))
        }
        // The remote page a takeover's view shows (the browser the agent left).
        router.get("/stub/takeover/{takeoverId}", open = true) { c ->
            val t = synchronized(backend.lock) { takeovers.values.firstOrNull { it.id == c.param("takeoverId") } } ?: throw Fail(404, "TAKEOVER_NOT_FOUND")
            c.sendBytes("<html><body><h1>${t.host}</h1><p>${t.what}</p></body></html>".toByteArray(), "text/html")
        }
        // chosen: GET …/comms/cards/{cardId} → {card_id, original_id, words, body, can_send, sent, …}
        router.get("$API/comms/cards/{cardId}") { c ->
            c.send(cards[key(c.account, c.param("cardId"))]?.json() ?: throw Fail(404, "CARD_NOT_FOUND"))
        }
        // POST …/comms/cards/{cardId} {action: "send" | "send_edited" with reply | "dismiss" | "hand_over"}
        router.post("$API/comms/cards/{cardId}") { c ->
            val card = cards[key(c.account, c.param("cardId"))] ?: throw Fail(404, "CARD_NOT_FOUND")
            val body = c.body()
            val outcome = when (body.str("action")) {
                "dismiss" -> "dismissed"
                "hand_over" -> "handed_over"
                else -> null
            }
            if (outcome != null) {
                card.outcome = outcome
                c.send(card.json())
                return@post
            }
            val text = when (body.str("action")) {
                "send" -> card.draft ?: card.words
                "send_edited" -> body.str("reply")?.takeIf { it.isNotBlank() } ?: throw Fail(400, "EMPTY_REPLY")
                else -> throw Fail(400, "ACTION_UNKNOWN")
            }
            if (!card.canSend) throw Fail(409, "CARD_NOT_SENDABLE")
            card.sent = true
            card.sentText = text
            c.send(card.json())
        }
        // chosen: POST …/comms/cards/{cardId}/draft {text, channel?} → {text}: the reply drafted from the text, kept as the card's draft
        router.post("$API/comms/cards/{cardId}/draft") { c ->
            val card = cards[key(c.account, c.param("cardId"))] ?: throw Fail(404, "CARD_NOT_FOUND")
            val text = c.body().str("text")?.trim()?.takeIf { it.isNotEmpty() } ?: throw Fail(400, "EMPTY_TEXT")
            card.draft = text
            c.send(obj("text" to text))
        }
        // chosen: GET …/local/asks?device_id= → {asks: the account's unanswered asks, those for the device when given}
        router.get("$API/local/asks") { c ->
            val device = c.query("device_id")
            c.send(obj("asks" to asks.filterKeys { it.startsWith(c.account.id + "/") }.values
                .filter { it.decision == null && (device == null || it.json.str("device_id") == device) }.map { it.json }))
        }
        // chosen: GET …/local/asks/{askId} → the ask as seeded
        router.get("$API/local/asks/{askId}") { c ->
            c.send(asks[key(c.account, c.param("askId"))]?.json ?: throw Fail(404, "ASK_NOT_FOUND"))
        }
        // chosen: POST …/local/asks/{askId}/answer {decision: once|always|all|read|change|deny}
        router.post("$API/local/asks/{askId}/answer") { c ->
            val ask = asks[key(c.account, c.param("askId"))] ?: throw Fail(404, "ASK_NOT_FOUND")
            if (ask.decision != null) throw Fail(409, "ASK_ANSWERED")
            val decision = c.body().str("decision")
            if (decision !in setOf("once", "always", "all", "read", "change", "deny")) throw Fail(400, "DECISION_UNKNOWN")
            ask.decision = decision
            c.send(obj("ask_id" to ask.id, "decision" to decision))
        }
        // chosen: POST …/brain/tonight {day?, line} → {day, state: "answered"}
        router.post("$API/brain/tonight") { c ->
            val body = c.body()
            val line = body.str("line")?.takeIf { it.isNotBlank() } ?: throw Fail(400, "LINE_REQUIRED")
            val day = body.str("day") ?: ""
            tonight.getOrPut(c.account.id) { LinkedHashMap() }[day] = line
            backend.part<BrainRoutes>().eveningAnswer(c.account, day, line)
            c.send(obj("day" to day, "state" to "answered", "answered" to line))
        }
    }

    private fun takeover(c: Call) = takeovers[key(c.account, c.param("takeoverId"))] ?: throw Fail(404, "TAKEOVER_NOT_FOUND")

    private fun open(t: Takeover): Takeover = t.also { if (it.json().str("state") != "open") throw Fail(409, "TAKEOVER_CLOSED") }

    /** The account's inbound cards still open (a sent or dismissed one has left them), for the comms overview. */
    fun openCards(account: Account) = cards.filterKeys { it.startsWith(account.id + "/") }.values
        .filter { !it.sent && it.outcome != "dismissed" }.map { it.json() }

    private fun InboundCard.json() = obj(
        "card_id" to id, "original_id" to id, "words" to words, "body" to words, "can_send" to canSend,
        "sent" to if (sent) sentText ?: words else null, "party_id" to party, "via" to via, "title" to title, "state" to if (sent) "sent" else outcome ?: "open",
        "advice" to advice, "reply_draft" to draft?.let { obj("text" to it) },
    )
}
