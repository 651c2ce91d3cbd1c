// Stand-in for Mono's server (it can't be had): the chat river — sending a message (JSON, or the
// turn's server-sent events when the app asks for text/event-stream), the conversation history
// in pages, the list of conversations, and reactions. The bot's reply is plain: the next reply a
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
        val segReactions = LinkedHashMap<Int, String>()

        val segments: List<String> get() = reply.split("\n\n").filter { it.isNotBlank() }

        fun json(): JsonObject = obj(
            "turn_id" to id, "run_id" to runId, "at_ms" to atMs, "bot" to bot, "said" to said, "reply" to reply,
            "replied_at_ms" to repliedAtMs,
            "says" to segments.mapIndexed { i, s -> obj("seg" to i + 1, "part" to "along", "text" to s) },
            "events" to obj("files" to files),
            "reactions" to obj("you" to reactionYou, "says" to segReactions.entries.associate { it.key.toString() to obj("you" to it.value) }),
        )
    }

    /** Every turn, oldest first. */
    val turns = ArrayList<Turn>()
    private val queuedReplies = ArrayDeque<String>()

    /** The bot's next reply (a test's own call); without one it answers "You said: <text>". */
    fun queueReply(text: String) = synchronized(backend.lock) { queuedReplies.addLast(text) }

    override fun register(router: Router) {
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
        // POST …/conversations/{chatId}/turns {text, file_ids?[], client_id?}
        router.post("$API/conversations/{chatId}/turns") { c -> send(c) }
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
                it.reply = queuedReplies.removeFirstOrNull() ?: "You said: ${text.ifEmpty { "(files)" }}"
                it.repliedAtMs = System.currentTimeMillis()
                turns += it
                backend.part<AccountRoutes>().spendThinking(account, 1)
                state.emit(account, "conversation", obj("bot" to it.bot, "turn_id" to it.id, "run_id" to it.runId))
            }
        }
        if (!c.wantsEvents()) {
            c.send(obj("turn_id" to turn.id, "run_id" to turn.runId, "at_ms" to turn.atMs, "exchange" to turn.json()))
            return
        }
        // The turn's stream: run, the reply in word deltas per segment, done.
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
            sse.event("done", obj("status" to "ok", "turn_id" to turn.id, "run_id" to turn.runId), ++id)
        }
    }
}
