// Stand-in for Mono's server (it can't be had): the chat river — sending a message (JSON, or the
// turn's server-sent events when the app asks for text/event-stream), the conversation history
// in pages, the list of conversations, reactions, the choices a bot puts to the user, and matters (the
// pieces of work a bot carries: hand off, answer, strike and unstrike) with their follows, the "what's wrong" reports
// on a line and the moments kept from one on the day's page. The bot's reply is plain: the next reply a
// test queued (queueReply), else "You said: <text>".
package stubs.backend

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class ChatRoutes(private val backend: MonoBackend) : Routes {
    private val state get() = backend.state

    class Turn(val id: String, val runId: String, val account: Account, val bot: String, val said: String, val atMs: Long, val files: List<JsonObject>) {
        var reply = ""
        var repliedAtMs: Long? = null
        var clientId: String? = null
        var reactionYou: String? = null
        var quote: JsonObject? = null
        var appCards: List<JsonObject> = emptyList()
        /** The turn's other cards (a call's "talk", a "group", "partners", "webs"…), as a test queued them. */
        var cards: JsonObject = JsonObject(emptyMap())
        val segReactions = LinkedHashMap<Int, String>()

        val segments: List<String> get() = reply.split("\n\n").filter { it.isNotBlank() }

        fun json(): JsonObject = obj(
            "turn_id" to id, "run_id" to runId, "at_ms" to atMs, "bot" to bot, "said" to said, "reply" to reply.takeIf { segments.isEmpty() }.orEmpty(), // a reply in segments is told once, in says
            "replied_at_ms" to repliedAtMs,
            "says" to segments.mapIndexed { i, s -> obj("seg" to i + 1, "part" to "along", "text" to s) },
            "events" to JsonObject(cards + obj("files" to files, "app_cards" to appCards)),
            "reactions" to obj("you" to reactionYou, "says" to segReactions.entries.associate { it.key.toString() to obj("you" to it.value) }),
            "quote" to quote,
        )
    }

    /** A question the bot put to the user, with its options; open until answered. */
    class Choice(val id: String, val account: Account, val bot: String, val question: String, val options: List<String>,
                 val multi: Boolean, val other: Boolean, val matterId: String?, val atMs: Long) {
        var state = "open"
        var picked: List<Int> = emptyList()
        var otherText: String? = null
        var runId: String? = null

        fun json(): JsonObject = obj(
            "choice_id" to id, "bot" to bot, "question" to question, "options" to options.map { obj("label" to it) },
            "multi" to multi, "other" to other, "matter_id" to matterId, "state" to state,
            "picked" to picked, "other_text" to otherText, "at_ms" to atMs,
        )
    }

    val choices = ArrayList<Choice>()

    /** The bot puts a question to [email]'s account (a test's own call); gives the choice id. */
    fun openChoice(email: String, question: String, options: List<String>, multi: Boolean = false, other: Boolean = true, bot: String = "mono"): String =
        synchronized(backend.lock) {
            val account = backend.accountByEmail(email) ?: error("no account $email")
            Choice(state.newId("choice"), account, bot, question, options, multi, other, null, System.currentTimeMillis()).also {
                choices += it
                state.emit(account, "choice", obj("choice_id" to it.id, "bot" to bot))
                backend.lock.notifyAll()
            }.id
        }

    /** A piece of work a bot carries for the user. */
    class Matter(val id: String, val account: Account, var bot: String, val title: String, val startedAt: Long) {
        var state = "working"
        var now: String? = null
        var undoUntil: Long? = null
        var stateBeforeStrike = state
        var answer: String? = null
        val follows = ArrayList<FollowRoutes.Follow>()
        /** Its steps done on a Mac (MacRoutes.doOnMac). */
        val steps = ArrayList<MacRoutes.MacStep>()
        /** The last step it waits on from the user (card{kind, text, detail?, why?}), if any. */
        var card: JsonObject? = null
        /** Its other steps ({step_id, n, hand, state, at, line, meta{…}}), after the Mac's (a test's own call: addStep). */
        val otherSteps = ArrayList<JsonObject>()
        /** chosen: who it deals with ({name, address?}), if anyone. */
        var counterpart: JsonObject? = null
        /** The answers it offers to what it waits on (at most three are shown), if any. */
        var replies: List<String> = emptyList()

        fun json(): JsonObject = obj(
            "matter_id" to id, "bot" to bot, "title" to title, "state" to state, "now" to now,
            "started_at" to startedAt, "updated_at" to System.currentTimeMillis(), "undo_until" to undoUntil,
            "follow_ids" to follows.map { it.id }, "steps" to steps.mapIndexed { i, s -> s.json(i + 1) } + otherSteps, "card" to card,
            "counterpart" to counterpart, "replies" to replies,
        )
    }

    val matters = ArrayList<Matter>()

    /** A bot takes on a matter for [email]'s account (a test's own call); gives the matter id. */
    fun openMatter(email: String, title: String, bot: String = "mono", follow: String? = null): String = synchronized(backend.lock) {
        val account = backend.accountByEmail(email) ?: error("no account $email")
        Matter(state.newId("matter"), account, bot, title, System.currentTimeMillis()).also { m ->
            if (follow != null) m.follows += backend.part<FollowRoutes>().add(account, bot, follow).also { f -> f.matterId = m.id; f.goal = follow }
            matters += m
            state.emit(account, "matter", obj("matter_id" to m.id, "title" to title, "state" to m.state))
        }.id
    }

    /** A test's own call: [matterId] takes [step] as its next step. */
    fun addStep(matterId: String, step: JsonObject) = synchronized(backend.lock) { matters.first { it.id == matterId }.otherSteps += step }

    private fun matter(c: Call): Matter =
        matters.firstOrNull { it.id == c.param("matterId") && it.account === c.account } ?: throw Fail(404, "MATTER_NOT_FOUND")

    /** Every turn, oldest first. */
    val turns = ArrayList<Turn>()
    private val queuedReplies = ArrayDeque<String>()

    /** The bot's next reply (a test's own call); without one it answers "You said: <text>". */
    fun queueReply(text: String) = synchronized(backend.lock) { queuedReplies.addLast(text) }

    private val queuedAsks = ArrayDeque<JsonObject>()

    private val queuedCards = ArrayDeque<JsonObject>()

    /** The next turn's other cards (an events object: "talk", "group", "partners", "webs"…; a test's own call). */
    fun queueCards(cards: JsonObject) = synchronized(backend.lock) { queuedCards.addLast(cards) }

    /** The bot's next turn hands an ask back ({sense, name?, why, matter_id?}, a test's own call): a `phone` event of its stream. */
    fun queueAsk(ask: JsonObject) = synchronized(backend.lock) { queuedAsks.addLast(ask) }

    private val queuedBriefs = ArrayDeque<JsonObject>()

    /** The bot's next turn brings the morning brief ({sentences[{text, kind}], kept?{text, promised_at_ms, kept_at_ms, check_id}}, a test's own call): a `brief` event of its stream. */
    fun queueBrief(brief: JsonObject) = synchronized(backend.lock) { queuedBriefs.addLast(brief) }

    /** A "what's wrong" report about a line or a file. */
    class Report(val account: Account, val kind: String, val refId: String, val bot: String?, val reason: String, val note: String?, val snippet: String?)

    val reports = ArrayList<Report>()

    /** A moment kept on [day]'s page. */
    class Moment(val id: String, val account: Account, val day: String, val sourceId: String?, val kind: String, val title: String, val note: String?, val photos: List<String>)

    val moments = ArrayList<Moment>()

    /** An event the device recorded (SyncManager.cardSync), with where it was. */
    class DeviceEvent(val account: Account, val title: String, val location: JsonObject)

    val deviceEvents = ArrayList<DeviceEvent>()

    override fun register(router: Router) {
        // POST …/device/events {title, location{}} → {event_id}; 400 TITLE_REQUIRED
        router.post("$API/device/events") { c ->
            val body = c.body()
            val title = body.str("title")?.takeIf { it.isNotBlank() } ?: throw Fail(400, "TITLE_REQUIRED")
            deviceEvents += DeviceEvent(c.account, title, body["location"] as? JsonObject ?: JsonObject(emptyMap()))
            c.send(obj("event_id" to state.newId("event")))
        }
        // POST …/reports {kind, ref_id, reason, bot?, note?, snippet?} → {report_id}; 400 REF_REQUIRED, REASON_REQUIRED
        router.post("$API/reports") { c ->
            val body = c.body()
            val refId = body.str("ref_id")?.takeIf { it.isNotBlank() } ?: throw Fail(400, "REF_REQUIRED")
            val reason = body.str("reason")?.takeIf { it.isNotBlank() } ?: throw Fail(400, "REASON_REQUIRED")
            reports += Report(c.account, body.str("kind") ?: "message", refId, body.str("bot"), reason, body.str("note"), body.str("snippet"))
            c.send(obj("report_id" to state.newId("report")))
        }
        // POST …/moments {source_id?, kind, title, note?, photos[]} → {day, moment_id}, kept on today's page; 400 TITLE_REQUIRED
        router.post("$API/moments") { c ->
            val body = c.body()
            val title = body.str("title")?.trim()?.takeIf { it.isNotEmpty() } ?: throw Fail(400, "TITLE_REQUIRED")
            val photos = body.arr("photos")?.mapNotNull { (it as? JsonPrimitive)?.content }.orEmpty()
            val moment = Moment(state.newId("moment"), c.account, java.time.LocalDate.now().toString(), body.str("source_id"),
                body.str("kind") ?: "note", title, body.str("note"), photos)
            moments += moment
            state.emit(c.account, "moment", obj("day" to moment.day, "moment_id" to moment.id))
            c.send(obj("day" to moment.day, "moment_id" to moment.id))
        }
        router.get("$API/conversations") { c ->
            val mine = turns.filter { it.account === c.account }.groupBy { it.bot }
            c.send(obj("conversations" to mine.map { (bot, list) ->
                val last = list.last()
                obj("chat_id" to bot, "bot" to bot, "last_at_ms" to last.atMs, "last_said" to last.said, "last_reply" to last.reply, "turns" to list.size)
            }))
        }
        // GET …/conversations/{chatId}?before=<at_ms>&limit=<n>: newest first, {exchanges, more}
        router.get("$API/conversations/{chatId}") { c ->
            val before = c.query("before")?.toLongOrNull() ?: Long.MAX_VALUE
            val limit = (c.query("limit")?.toIntOrNull() ?: 30).coerceIn(1, 100)
            val older = turns.filter { it.account === c.account && it.bot == c.param("chatId") && it.atMs < before }.reversed()
            c.send(obj("exchanges" to older.take(limit).map { it.json() }, "more" to (older.size > limit)))
        }
        // POST …/conversations/{chatId}/turns {text, file_ids?[], client_id?, quote?{from, text}}
        router.post("$API/conversations/{chatId}/turns") { c -> send(c) }
        // GET …/choices?state=open → {choices}
        router.get("$API/choices") { c ->
            val wanted = c.query("state")
            c.send(obj("choices" to choices.filter { it.account === c.account && (wanted == null || it.state == wanted) }.map { it.json() }))
        }
        // POST …/choices/{choiceId} {picked:[i]} or {other:s} → {choice, run_id}; an answered choice is 409 CHOICE_CLOSED
        router.post("$API/choices/{choiceId}") { c ->
            val choice = choices.firstOrNull { it.id == c.param("choiceId") && it.account === c.account } ?: throw Fail(404, "CHOICE_NOT_FOUND")
            if (choice.state != "open") throw Fail(409, "CHOICE_CLOSED")
            val body = c.body()
            val picked = body.arr("picked")?.map { (it as? JsonPrimitive)?.content?.toIntOrNull() ?: throw Fail(400, "PICK_INVALID") }
            val other = body.str("other")?.trim()
            when {
                picked != null -> {
                    if (picked.isEmpty() || picked.any { it !in choice.options.indices } || picked.toSet().size != picked.size) throw Fail(400, "PICK_INVALID")
                    if (!choice.multi && picked.size > 1) throw Fail(400, "PICK_INVALID")
                    choice.picked = picked
                }
                other != null -> {
                    if (!choice.other || other.isEmpty()) throw Fail(400, "OTHER_INVALID")
                    choice.otherText = other
                }
                else -> throw Fail(400, "ANSWER_REQUIRED")
            }
            choice.state = "answered"
            choice.runId = state.newId("run")
            c.send(obj("choice" to choice.json(), "run_id" to choice.runId))
        }
        // GET …/matters → {matters}; a struck matter is left out once its undo window has passed
        router.get("$API/matters") { c ->
            val now = System.currentTimeMillis()
            c.send(obj("matters" to matters.filter { it.account === c.account && (it.state != "dropped" || (it.undoUntil ?: 0) > now) }.map { it.json() }))
        }
        // POST …/matters/{id}/hand {bot}: another bot carries it on
        router.post("$API/matters/{matterId}/hand") { c ->
            val m = matter(c)
            m.bot = c.body().str("bot")?.takeIf { it.isNotBlank() } ?: throw Fail(400, "BOT_REQUIRED")
            c.send(obj("matter" to m.json()))
        }
        // POST …/matters/{id}/answer {action}: the user's answer to what the matter waits on
        router.post("$API/matters/{matterId}/answer") { c ->
            val m = matter(c)
            if (m.state == "done" || m.state == "dropped") throw Fail(409, "MATTER_CLOSED")
            m.answer = c.body().str("action")?.takeIf { it.isNotBlank() } ?: throw Fail(400, "ACTION_REQUIRED")
            m.state = "working"
            c.send(obj("matter" to m.json()))
        }
        // POST …/matters/{id}/strike → {undo_until}: dropped, undoable for 10 s
        router.post("$API/matters/{matterId}/strike") { c ->
            val m = matter(c)
            if (m.state != "dropped") m.stateBeforeStrike = m.state
            m.state = "dropped"
            m.undoUntil = System.currentTimeMillis() + 10_000
            c.send(obj("undo_until" to m.undoUntil))
        }
        // POST …/matters/{id}/unstrike → {undone: true}; after the window 409 UNDO_EXPIRED
        router.post("$API/matters/{matterId}/unstrike") { c ->
            val m = matter(c)
            if (m.state != "dropped" || (m.undoUntil ?: 0) < System.currentTimeMillis()) throw Fail(409, "UNDO_EXPIRED")
            m.state = m.stateBeforeStrike
            m.undoUntil = null
            c.send(obj("undone" to true))
        }
        // POST …/turns/{turnId}/reactions {reaction (null clears), seg?}
        router.post("$API/turns/{turnId}/reactions") { c ->
            val turn = turns.firstOrNull { it.id == c.param("turnId") && it.account === c.account } ?: throw Fail(404, "TURN_NOT_FOUND")
            val body = c.body()
            val reaction = body.str("reaction")?.takeIf { it.isNotEmpty() }
            val seg = body.int("seg") ?: 0
            if (seg > 0) {
                if (seg > turn.segments.size) throw Fail(400, "SEG_INVALID")
                if (reaction == null) turn.segReactions.remove(seg) else turn.segReactions[seg] = reaction
            } else {
                turn.reactionYou = reaction
            }
            state.emit(turn.account, "reaction", obj("turn_id" to turn.id, "emoji" to reaction, "seg" to seg))
            c.send(obj(
                "turn_id" to turn.id, "text" to turn.reply,
                "segments" to turn.segments.mapIndexed { i, s -> (i + 1).toString() to s }.toMap(),
                "reactions" to turn.json().obj("reactions"),
            ))
        }
    }

    private fun send(c: Call) {
        val account = c.account
        val body = c.body()
        val text = body.str("text").orEmpty().trim()
        val fileIds = body.arr("file_ids")?.mapNotNull { (it as? JsonPrimitive)?.content }.orEmpty()
        if (text.isEmpty() && fileIds.isEmpty()) throw Fail(400, "TEXT_REQUIRED")
        val clientId = body.str("client_id")
        val again = clientId?.let { id -> turns.firstOrNull { it.account === account && it.clientId == id } }
        val turn = again ?: run {
            val files = fileIds.map { backend.part<FileRoutes>().turnFile(account, it) }
            // The app mints its turn ids ("tn_…", its line key): a client_id of that form is the turn's id.
            val turnId = clientId?.takeIf { it.startsWith("tn_") && turns.none { t -> t.id == it } } ?: state.newId("turn")
            Turn(turnId, state.newId("run"), account, c.param("chatId"), text, System.currentTimeMillis(), files).also {
                it.clientId = clientId
                it.quote = body["quote"] as? JsonObject
                it.reply = queuedReplies.removeFirstOrNull() ?: "You said: ${text.ifEmpty { "(files)" }}"
                it.appCards = backend.part<CardRoutes>().takeCards()
                it.cards = queuedCards.removeFirstOrNull() ?: it.cards
                it.repliedAtMs = System.currentTimeMillis()
                turns += it
                backend.part<AccountRoutes>().spendThinking(account, 1)
                state.emit(account, "conversation", obj("bot" to it.bot, "turn_id" to it.id, "run_id" to it.runId))
            }
        }
        val ask = if (again == null) queuedAsks.removeFirstOrNull() else null
        val brief = if (again == null) queuedBriefs.removeFirstOrNull() else null
        if (!c.wantsEvents()) {
            c.send(obj("turn_id" to turn.id, "run_id" to turn.runId, "at_ms" to turn.atMs, "exchange" to turn.json()))
            return
        }
        // The turn's stream: run, the reply in word deltas per segment, the files, an ask handed back, the brief, a key offered, done.
        c.events { sse ->
            var id = 0L
            sse.event("run", obj("run_id" to turn.runId, "turn_id" to turn.id, "bot" to turn.bot), ++id)
            turn.segments.forEachIndexed { i, seg ->
                Regex("\\S+\\s*").findAll(seg).map { it.value }.chunked(3).forEach { words ->
                    sse.event("say", obj("seg" to i + 1, "part" to "along", "delta" to words.joinToString(""), "end" to false), ++id)
                }
                sse.event("say", obj("seg" to i + 1, "part" to "along", "delta" to "", "end" to true), ++id)
            }
            turn.files.forEach { sse.event("file", it, ++id) }
            ask?.let { sse.event("phone", it, ++id) }
            brief?.let { sse.event("brief", it, ++id) }
            (turn.cards["vault"] as? JsonObject)?.let { sse.event("vault", it, ++id) }
            sse.event("done", obj("status" to "ok", "turn_id" to turn.id, "run_id" to turn.runId), ++id)
        }
    }
}
