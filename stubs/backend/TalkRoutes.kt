// Stand-in for Mono's server (it can't be had): a voice talk — start (takes the app's SDP offer,
// gives a plain SDP answer that carries no media), the talk's server-sent event stream (numeric
// ids; ?after= or Last-Event-ID resumes; it ends after "done"; an unknown talk is a 404) and end;
// and the comms: one party's thread (calls, texts, mail) and a reply written in it, the overview (number,
// mailboxes, parties, open cards), a mailbox's edit and delete, one call with its transcript, and its recording;
// the phone calls Mono is on now (each a talk whose stream tells its lines), listened to or sent to the user's phone.
package stubs.backend

import kotlinx.serialization.json.JsonObject

class TalkRoutes(private val backend: MonoBackend) : Routes {
    private val state get() = backend.state

    class Talk(val id: String, val runId: String, val account: Account, val bot: String) {
        val events = ArrayList<Event>()
        var ended = false
        /** See's frames as they came (seq, reason, camera, JPEG size); See is on while frames come and until turned off. */
        val frames = ArrayList<JsonObject>()
        var seeing = false
    }

    val talks = LinkedHashMap<String, Talk>()

    /** One party the account corresponds with, and their thread (newest last). */
    class Party(val id: String, val account: Account, val name: String, val handles: List<String>) {
        val items = ArrayList<JsonObject>()
    }

    val parties = LinkedHashMap<String, Party>()

    /** A mailbox of an account's Mono number: an address one partner reads. */
    class Mailbox(val id: String, val account: Account, val address: String, val bot: String, var name: String, var purpose: String) {
        fun json() = obj("mailbox_id" to id, "address" to address, "bot" to bot, "name" to name, "purpose" to purpose)
    }

    val mailboxes = LinkedHashMap<String, Mailbox>()

    /** An account's Mono number: the phone account the number page shows, and the own numbers being checked. */
    class NumberAccount(val number: String, var forwardTo: String?) {
        val ownNumbers = ArrayList<String>()
        val blocked = ArrayList<String>()
        val ownPending = LinkedHashMap<String, Long>()
        /** The voicemail greeting (`text` and what else was sent with it) and the quiet hours (`from`, `to`), or null. */
        var greeting: JsonObject = obj("text" to "")
        var quietHours: JsonObject? = null
        fun json() = obj("number" to number, "state" to "active", "forward_to" to forwardTo,
            "who_answers" to obj("people_in_book" to if (forwardTo != null) "you_first" else "mono", "others" to "mono"),
            "voicemail_greeting" to greeting, "quiet_hours" to quietHours,
            "own_numbers" to ownNumbers.toList(), "own_pending" to ownPending.map { obj("number" to it.key, "until_ms" to it.value) },
            "blocked" to blocked.toList(), "usage" to obj("call_seconds" to 0, "call_seconds_included" to 6000, "texts" to 0, "texts_included" to 300))
    }

    val numbers = HashMap<Account, NumberAccount>()

    /** A phone call Mono is on now: its talk's stream tells what is said; one not [listenable] refuses listening. */
    class LiveCall(val talk: Talk, val name: String, val matterId: String?, val listenable: Boolean) {
        val sinceMs = System.currentTimeMillis()
        var toYourPhone = false
    }

    val liveCalls = LinkedHashMap<String, LiveCall>()

    /** Mono takes a call from [name] (a test's own call): a live talk, told of by a call.live event. */
    fun liveCall(account: Account, name: String, matterId: String? = null, listenable: Boolean = true): Talk = synchronized(backend.lock) {
        val talk = Talk(state.newId("talk"), state.newId("run"), account, "mono")
        talks[talk.id] = talk
        liveCalls[talk.id] = LiveCall(talk, name, matterId, listenable)
        push(talk, "talk", obj("state" to "live"))
        state.emit(account, "call.live", obj("talk_id" to talk.id, "matter_id" to matterId, "state" to "live"))
        backend.lock.notifyAll()
        talk
    }

    /** The account gets a Mono number (a test's own call). */
    fun number(account: Account, number: String, forwardTo: String? = null): NumberAccount = synchronized(backend.lock) {
        NumberAccount(number, forwardTo).also { numbers[account] = it; backend.emit(account, "number") }
    }

    /** The account gets a mailbox (a test's own call). */
    fun mailbox(account: Account, address: String, bot: String = "mono", name: String = "", purpose: String = ""): Mailbox = synchronized(backend.lock) {
        Mailbox(state.newId("mbx"), account, address, bot, name, purpose).also { mailboxes[it.id] = it }
    }

    /** A call with a party lands in their thread (a test's own call), with its transcript and, when [recorded], a recording. */
    fun call(account: Account, name: String, handle: String, seconds: Int, summary: String, transcript: List<Pair<String, String>>,
             recorded: Boolean = true, connectionId: String? = null): JsonObject = synchronized(backend.lock) {
        val party = parties.values.firstOrNull { it.account === account && handle in it.handles }
            ?: Party(state.newId("party"), account, name, listOf(handle)).also { parties[it.id] = it }
        val id = state.newId("call")
        val now = System.currentTimeMillis()
        val item = obj("id" to id, "kind" to "call", "direction" to "in", "at_ms" to now, "started_ms" to now - seconds * 1000L, "bot" to "mono",
            "seconds" to seconds, "summary" to summary, "lines" to transcript.map { it.first + ": " + it.second },
            "recording" to if (recorded) obj("state" to "pending", "duration" to seconds, "url" to "https://checkout.stub.invalid/rec/$id.m4a") else null,
            "party_id" to party.id, "connection_id" to connectionId)
        party.items += item
        transcripts[id] = transcript
        backend.emit(account, "comms", obj("kind" to "call", "party_id" to party.id))
        item
    }

    private val transcripts = HashMap<String, List<Pair<String, String>>>()

    /** A party writes in (a test's own call): the text lands in their thread. */
    fun inbound(account: Account, name: String, handle: String, text: String, kind: String = "text"): Party = synchronized(backend.lock) {
        val party = parties.values.firstOrNull { it.account === account && handle in it.handles }
            ?: Party(state.newId("party"), account, name, listOf(handle)).also { parties[it.id] = it }
        party.items += obj("id" to state.newId("item"), "kind" to kind, "direction" to "in", "at_ms" to System.currentTimeMillis(), "bot" to "mono", "text" to text)
        backend.emit(account, "inbound", obj("party_id" to party.id))
        party
    }

    /** Adds an event to the talk's stream (a test's own call, or another part's). */
    fun push(talk: Talk, name: String, data: JsonObject) {
        talk.events += Event(talk.events.size + 1L, name, data)
        if (name == "done") talk.ended = true
    }

    fun push(talkId: String, name: String, data: JsonObject) = synchronized(backend.lock) {
        push(talks[talkId] ?: error("no talk $talkId"), name, data)
        backend.lock.notifyAll()
    }

    override fun register(router: Router) {
        registerComms(router)
        // POST …/talk {source, bot, sdp, labels{tz, locale, device_id}} → {talk_id, run_id, sdp, max_seconds}
        router.post("$API/talk") { c ->
            val body = c.body()
            val offer = body.str("sdp")?.takeIf { it.startsWith("v=0") } ?: throw Fail(400, "SDP_INVALID")
            val talk = Talk(state.newId("talk"), state.newId("run"), c.account, body.str("bot") ?: "mono")
            talks[talk.id] = talk
            push(talk, "talk", obj("state" to "live"))
            state.emit(talk.account, "call.live", obj("talk_id" to talk.id, "state" to "live"))
            c.send(obj("talk_id" to talk.id, "run_id" to talk.runId, "sdp" to answer(offer, talk.id), "max_seconds" to 600))
        }
        router.get("$API/talk/{talkId}/stream") { c ->
            val talk = talk(c)
            if (liveCalls[talk.id]?.listenable == false) throw Fail(409, "NOT_LISTENABLE")
            var after = c.query("after")?.toLongOrNull() ?: c.header("Last-Event-ID")?.toLongOrNull() ?: 0L
            c.events { sse ->
                while (backend.running) {
                    val fresh = talk.events.filter { it.id > after }
                    fresh.forEach {
                        sse.event(it.name, it.data, it.id)
                        after = it.id
                    }
                    if (talk.ended && talk.events.none { it.id > after }) break
                    if (fresh.isEmpty()) sse.comment("ping")
                    backend.await(EventRoutes.KEEPALIVE_MS) { talk.events.any { it.id > after } }
                }
            }
        }
        // POST …/talk/{id}/frames (multipart: seq, age_ms, reason, camera, file) → {seq}; 429 SEE_LIMIT past SEE_LIMIT frames
        router.post("$API/talk/{talkId}/frames") { c ->
            val talk = talk(c)
            if (talk.ended) throw Fail(409, "TALK_ENDED")
            if (talk.frames.size >= SEE_LIMIT) throw Fail(429, "SEE_LIMIT")
            val parts = c.multipart()
            fun field(name: String) = parts.firstOrNull { it.name == name && it.fileName == null }?.text
            val jpeg = parts.firstOrNull { it.fileName != null } ?: throw Fail(400, "FRAME_REQUIRED")
            talk.seeing = true
            talk.frames += obj("seq" to field("seq")?.toIntOrNull(), "reason" to field("reason"), "camera" to field("camera"), "bytes" to jpeg.bytes.size)
            c.send(obj("seq" to field("seq")?.toIntOrNull()))
        }
        // POST …/talk/{id}/see {on:false} → {seeing}
        router.post("$API/talk/{talkId}/see") { c ->
            val talk = talk(c)
            talk.seeing = c.body().bool("on") ?: false
            c.send(obj("seeing" to talk.seeing))
        }
        router.post("$API/talk/{talkId}/end") { c ->
            val talk = talk(c)
            if (!talk.ended) {
                push(talk, "talk", obj("state" to "ended"))
                push(talk, "done", obj("status" to "ended"))
                state.emit(talk.account, "call.live", obj("talk_id" to talk.id, "state" to "ended"))
            }
            c.send(obj("ended" to true, "talk_id" to talk.id))
        }
    }

    private fun partyJson(party: Party): JsonObject {
        val last = party.items.lastOrNull()
        return obj("party_id" to party.id, "name" to party.name, "handles" to party.handles,
            "last" to last?.let { obj("kind" to it.str("kind"), "direction" to it.str("direction"), "text" to (it.str("text") ?: it.str("summary")), "at_ms" to it.long("at_ms"), "bot" to it.str("bot")) },
            "counts" to obj("calls" to party.items.count { it.str("kind") == "call" }, "texts" to party.items.count { it.str("kind") == "text" },
                "mail" to party.items.count { it.str("kind") == "mail" }))
    }

    private fun registerComms(router: Router) {
        // chosen: GET …/comms/live → {calls[{talk_id, matter_id, name, since_ms, to_your_phone, state: talking|transferred}]}
        router.get("$API/comms/live") { c ->
            c.send(obj("calls" to liveCalls.values.filter { it.talk.account === c.account && !it.talk.ended }.map {
                obj("talk_id" to it.talk.id, "matter_id" to it.matterId, "name" to it.name, "since_ms" to it.sinceMs,
                    "to_your_phone" to it.toYourPhone, "state" to if (it.toYourPhone) "transferred" else "talking")
            }))
        }
        // chosen: POST …/comms/live/{talkId}/transfer → {talk_id, state: transferred}; an ended call is 409 CALL_ENDED
        router.post("$API/comms/live/{talkId}/transfer") { c ->
            val call = liveCalls[talk(c).id] ?: throw Fail(404, "CALL_NOT_FOUND")
            if (call.talk.ended) throw Fail(409, "CALL_ENDED")
            call.toYourPhone = true
            c.send(obj("talk_id" to call.talk.id, "state" to "transferred"))
        }
        // GET …/comms/threads/{partyId} → {party{party_id, name, handles}, items[{id, kind, direction, at_ms, bot, text, subject…}]}
        router.get("$API/comms/threads/{partyId}") { c ->
            val party = party(c)
            c.send(obj("party" to partyJson(party), "items" to party.items.toList()))
        }
        // GET …/comms/overview?filter=all|calls|texts|mail → {mailboxes[], parties[] (newest first), open_cards[], spam_week}
        router.get("$API/comms/overview") { c ->
            val kind = when (val f = c.query("filter") ?: "all") {
                "all" -> null
                "calls" -> "call"
                "texts" -> "text"
                "mail" -> "mail"
                else -> throw Fail(400, "FILTER_UNKNOWN", extra = mapOf("filter" to f))
            }
            val mine = parties.values.filter { it.account === c.account && it.items.isNotEmpty() && (kind == null || it.items.any { i -> i.str("kind") == kind }) }
            val line = numbers[c.account]
            val claim = line?.ownPending?.entries?.lastOrNull()
            c.send(obj("number" to line?.json(), "claim" to claim?.let { obj("number" to it.key, "call_target" to line.number, "until_ms" to it.value) },
                "mailboxes" to mailboxes.values.filter { it.account === c.account }.map { it.json() },
                "parties" to mine.sortedByDescending { it.items.last().long("at_ms") }.map { partyJson(it) },
                "open_cards" to backend.part<PushRoutes>().openCards(c.account), "spam_week" to 0))
        }
        // POST …/comms/number/own {number} → {number, call_target, until_ms}: Mono will call it to check it is theirs
        router.post("$API/comms/number/own") { c ->
            val line = numbers[c.account] ?: throw Fail(404, "NUMBER_NOT_FOUND")
            val typed = c.body().str("number").orEmpty().filter { it.isDigit() || it == '+' }
            val number = if (typed.startsWith("+")) typed else "+1$typed"
            if (!Regex("\\+[1-9][0-9]{7,14}").matches(number)) throw Fail(400, "NUMBER_INVALID")
            if (number == line.number || number in line.ownNumbers) throw Fail(409, "NUMBER_TAKEN")
            val until = System.currentTimeMillis() + 10 * 60_000L
            line.ownPending[number] = until
            c.send(obj("number" to number, "call_target" to line.number, "until_ms" to until))
        }
        // chosen: PATCH …/comms/number {who_answers{people_in_book: mono|you_first, others}, forward_to?, voicemail_greeting?{text},
        // quiet_hours?{from, to}|null} → {number}; you_first rings forward_to first, which must be one of the user's own
        // numbers (400 NEEDS_OWN_PHONE without one); a greeting over 500 characters is 400 GREETING_TOO_LONG, quiet hours
        // not two HH:MM times 400 QUIET_HOURS_INVALID; nothing is saved when one is refused
        router.patch("$API/comms/number") { c ->
            val line = numbers[c.account] ?: throw Fail(404, "NUMBER_NOT_FOUND")
            val body = c.body()
            val greeting = body.obj("voicemail_greeting")
            if ((greeting?.str("text")?.length ?: 0) > 500) throw Fail(400, "GREETING_TOO_LONG")
            val quiet = body.obj("quiet_hours")
            val time = Regex("([01][0-9]|2[0-3]):[0-5][0-9]")
            if (quiet != null && !(time.matches(quiet.str("from") ?: "") && time.matches(quiet.str("to") ?: ""))) throw Fail(400, "QUIET_HOURS_INVALID")
            when (body.obj("who_answers")?.str("people_in_book")) {
                "mono" -> line.forwardTo = null
                "you_first" -> {
                    val to = body.str("forward_to") ?: throw Fail(400, "NEEDS_OWN_PHONE")
                    if (to !in line.ownNumbers) throw Fail(400, "NEEDS_OWN_PHONE")
                    line.forwardTo = to
                }
                else -> throw Fail(400, "WHO_ANSWERS_INVALID")
            }
            if (greeting != null) line.greeting = greeting
            if ("quiet_hours" in body) line.quietHours = quiet
            c.send(obj("number" to line.json()))
        }
        // chosen: PUT …/comms/number/blocked {numbers[]} → {number}: these and only these are blocked
        router.put("$API/comms/number/blocked") { c ->
            val line = numbers[c.account] ?: throw Fail(404, "NUMBER_NOT_FOUND")
            val list = c.body()["numbers"] as? kotlinx.serialization.json.JsonArray ?: throw Fail(400, "NUMBERS_REQUIRED")
            line.blocked.clear()
            list.mapNotNullTo(line.blocked) { (it as? kotlinx.serialization.json.JsonPrimitive)?.content }
            c.send(obj("number" to line.json()))
        }
        // chosen: GET …/comms/threads/{partyId}/options?channel=&to=&length= → {options[{channel: sms|mail, to}]}: the
        // party's numbers by text (while length fits a text, 1600) and their addresses by mail
        router.get("$API/comms/threads/{partyId}/options") { c ->
            val party = party(c)
            val length = c.query("length")?.toIntOrNull() ?: 0
            val options = party.handles.mapNotNull { h ->
                val channel = if ("@" in h) "mail" else if (length <= 1600) "sms" else return@mapNotNull null
                obj("channel" to channel, "to" to h)
            }.filter { o -> (c.query("channel") ?: o.str("channel")) == o.str("channel") && (c.query("to") ?: o.str("to")) == o.str("to") }
            c.send(obj("options" to options))
        }
        // PATCH …/comms/mailboxes/{id} {name, purpose} → {mailbox}; DELETE → {deleted}
        router.patch("$API/comms/mailboxes/{mailboxId}") { c ->
            val box = mailbox(c)
            val body = c.body()
            val name = body.str("name") ?: box.name
            if (name.length > 80) throw Fail(400, "NAME_TOO_LONG")
            box.name = name
            box.purpose = body.str("purpose") ?: box.purpose
            c.send(obj("mailbox" to box.json()))
        }
        router.delete("$API/comms/mailboxes/{mailboxId}") { c ->
            mailboxes.remove(mailbox(c).id)
            c.send(obj("deleted" to true))
        }
        // GET …/comms/calls/{id} → {call{…item, party_id, connection_id}, caller_name, transcript[{who, text}]}
        router.get("$API/comms/calls/{callId}") { c ->
            val (party, item) = call(c)
            c.send(obj("call" to item, "caller_name" to party.name,
                "transcript" to transcripts[item.str("id")].orEmpty().map { obj("who" to it.first, "text" to it.second) }))
        }
        // POST …/comms/calls/{id}/recording {keep: until|forever} → {recording}; DELETE lets it go
        router.post("$API/comms/calls/{callId}/recording") { c ->
            val (party, item) = call(c)
            val rec = item.obj("recording")?.takeIf { it.str("state") != "none" } ?: throw Fail(404, "RECORDING_NOT_FOUND")
            val kept = when (c.body().str("keep")) {
                "forever" -> JsonObject(rec + ("state" to toJson("kept")) - "until")
                "until" -> JsonObject(rec + ("state" to toJson("kept_until")) + ("until" to toJson(java.time.LocalDate.now().plusDays(30).toString())))
                else -> throw Fail(400, "KEEP_INVALID")
            }
            replace(party, item, JsonObject(item + ("recording" to kept)))
            c.send(obj("recording" to kept))
        }
        router.delete("$API/comms/calls/{callId}/recording") { c ->
            val (party, item) = call(c)
            replace(party, item, JsonObject(item + ("recording" to obj("state" to "none", "duration" to 0))))
            c.send(obj("deleted" to true))
        }
        // POST …/comms/threads/{partyId}/reply {channel sms|mail, to, body} → {item} or an error code
        router.post("$API/comms/threads/{partyId}/reply") { c ->
            val party = party(c)
            val body = c.body()
            val text = body.str("body")?.takeIf { it.isNotBlank() } ?: throw Fail(400, "EMPTY_REPLY")
            val to = body.str("to") ?: party.handles.first()
            if (to !in party.handles) throw Fail(400, "ADDRESS_REFUSED")
            val channel = body.str("channel") ?: "sms"
            if (channel == "mail" && "@" !in to) throw Fail(400, "ADDRESS_REFUSED")
            val item = obj("id" to state.newId("item"), "kind" to if (channel == "mail") "mail" else "text", "direction" to "out",
                "at_ms" to System.currentTimeMillis(), "bot" to "mono", "by_you" to true, "text" to text)
            party.items += item
            c.send(obj("item" to item))
        }
    }

    companion object {
        /** Frames one talk may send. */
        const val SEE_LIMIT = 120
    }

    private fun mailbox(c: Call): Mailbox =
        mailboxes[c.param("mailboxId")]?.takeIf { it.account === c.account } ?: throw Fail(404, "MAILBOX_NOT_FOUND")

    private fun call(c: Call): Pair<Party, JsonObject> {
        val id = c.param("callId")
        return parties.values.filter { it.account === c.account }.firstNotNullOfOrNull { p -> p.items.firstOrNull { it.str("id") == id }?.let { p to it } }
            ?: throw Fail(404, "CALL_NOT_FOUND")
    }

    private fun replace(party: Party, old: JsonObject, new: JsonObject) {
        party.items[party.items.indexOf(old)] = new
    }

    private fun party(c: Call): Party =
        parties[c.param("partyId")]?.takeIf { it.account === c.account } ?: throw Fail(404, "PARTY_NOT_FOUND")

    private fun talk(c: Call): Talk =
        talks[c.param("talkId")]?.takeIf { it.account === c.account } ?: throw Fail(404, "TALK_NOT_FOUND")

    /** An answer with the offer's media sections, each inactive: the stand-in sends no media. */
    private fun answer(offer: String, id: String): String {
        val lines = offer.split("\r\n", "\n")
        val out = StringBuilder("v=0\r\no=- ${id.hashCode().toLong() and 0xffffffL} 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n")
        lines.filter { it.startsWith("m=") || it.startsWith("a=mid:") }.forEach {
            out.append(it).append("\r\n")
            if (it.startsWith("m=")) out.append("c=IN IP4 127.0.0.1\r\na=inactive\r\n")
        }
        return out.toString()
    }
}
