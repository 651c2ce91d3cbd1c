// Stand-in for Mono's server (it can't be had): a voice talk — start (takes the app's SDP offer,
// gives a plain SDP answer that carries no media), the talk's server-sent event stream (numeric
// ids; ?after= or Last-Event-ID resumes; it ends after "done"; an unknown talk is a 404) and end;
// and the comms threads: one party's thread (calls, texts, mail) and a reply written in it.
package stubs.backend

import kotlinx.serialization.json.JsonObject

class TalkRoutes(private val backend: MonoBackend) : Routes {
    private val state get() = backend.state

    class Talk(val id: String, val runId: String, val account: Account, val bot: String) {
        val events = ArrayList<Event>()
        var ended = false
    }

    val talks = LinkedHashMap<String, Talk>()

    /** One party the account corresponds with, and their thread (newest last). */
    class Party(val id: String, val account: Account, val name: String, val handles: List<String>) {
        val items = ArrayList<JsonObject>()
    }

    val parties = LinkedHashMap<String, Party>()

    /** A party writes in (a test's own call): the text lands in their thread. */
    fun inbound(account: Account, name: String, handle: String, text: String, kind: String = "text"): Party = synchronized(backend.lock) {
        val party = parties.values.firstOrNull { it.account === account && handle in it.handles }
            ?: Party(state.newId("party"), account, name, listOf(handle)).also { parties[it.id] = it }
        party.items += obj("id" to state.newId("item"), "kind" to kind, "direction" to "in", "at_ms" to System.currentTimeMillis(), "bot" to "mono", "text" to text)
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

    private fun registerComms(router: Router) {
        // GET …/comms/threads/{partyId} → {party{party_id, name, handles}, items[{id, kind, direction, at_ms, bot, text, subject…}]}
        router.get("$API/comms/threads/{partyId}") { c ->
            val party = party(c)
            val last = party.items.lastOrNull()
            c.send(obj("party" to obj("party_id" to party.id, "name" to party.name, "handles" to party.handles,
                "last" to last?.let { obj("kind" to it.str("kind"), "direction" to it.str("direction"), "text" to it.str("text"), "at_ms" to it.long("at_ms"), "bot" to it.str("bot")) },
                "counts" to obj("calls" to party.items.count { it.str("kind") == "call" }, "texts" to party.items.count { it.str("kind") == "text" },
                    "mail" to party.items.count { it.str("kind") == "mail" })),
                "items" to party.items.toList()))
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
