package app.actions3

import androidx.compose.runtime.MutableState
import app.model2.ApiError
import app.model2.HttpMethod
import app.model2.MonoApiClient
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put

/** The Mono number's comms: the threads with each party (calls, texts, mail) and the replies written in them. */
class CommsRepository(private val api: MonoApiClient) {

    /** One party's thread: the party (null when the server sends none) and its items in the server's order. */
    suspend fun fetchThread(id: String): Pair<PartyFace?, List<ThreadItem>> {
        val json = api.requestJson(HttpMethod.GET, "$COMMS/threads/$id") as JsonObject
        val party = (json["party"] as? JsonObject)?.let { PartyFace.parse(it) }
        val items = (json["items"] as? JsonArray).orEmpty().mapNotNull { (it as? JsonObject)?.let(::parseItem) }
        return party to items
    }

    /** Sends [body] to [to] over [channel] ("sms" or "mail") in [thread]; null when it went, else the server's error code. */
    suspend fun sendReply(thread: String, channel: String, to: String, body: String): String? = try {
        api.requestJson(HttpMethod.POST, "$COMMS/threads/$thread/reply", body = buildJsonObject {
            put("channel", channel)
            put("to", to)
            put("body", body)
        })
        null
    } catch (e: ApiError) {
        e.code
    }

    private fun parseItem(json: JsonObject): ThreadItem? {
        fun s(key: String) = (json[key] as? JsonPrimitive)?.contentOrNull
        return ThreadItem(
            id = s("id") ?: return null,
            kind = s("kind") ?: "text",
            outbound = s("direction") == "out",
            atMs = (json["at_ms"] as? JsonPrimitive)?.longOrNull ?: 0L,
            bot = s("bot") ?: "mono",
            matterId = s("matter_id"),
            byYou = (json["by_you"] as? JsonPrimitive)?.booleanOrNull ?: false,
            text = s("text"),
            subject = s("subject"),
            fromName = s("from_name"),
            attachments = (json["attachments"] as? JsonArray).orEmpty().toList(),
            mailbox = s("mailbox"),
            seconds = (json["seconds"] as? JsonPrimitive)?.intOrNull,
            summary = s("summary"),
            lines = (json["lines"] as? JsonArray).orEmpty().mapNotNull { (it as? JsonPrimitive)?.contentOrNull },
            startedMs = (json["started_ms"] as? JsonPrimitive)?.longOrNull,
            recording = (json["recording"] as? JsonObject)?.let {
                Recording((it["state"] as? JsonPrimitive)?.contentOrNull ?: "none", (it["until"] as? JsonPrimitive)?.contentOrNull,
                    (it["duration"] as? JsonPrimitive)?.intOrNull ?: 0, (it["url"] as? JsonPrimitive)?.contentOrNull)
            },
            after = s("after"),
            suggestedReply = s("suggested_reply"),
            suggestedWhy = s("suggested_why"),
            card = null,
        )
    }

    companion object {
        const val COMMS = "/api/mono/v1/comms"
    }
}

/** Loads [thread] again: its party into [selected], its items oldest first into [messages]; [loading] goes off once they are in. */
suspend fun loadClaim(
    repository: CommsRepository,
    thread: String,
    selected: MutableState<PartyFace?>,
    messages: MutableState<List<ThreadItem>>,
    loading: MutableState<Boolean>,
) {
    val (party, items) = repository.fetchThread(thread)
    selected.value = party
    messages.value = items.sortedBy { it.atMs }
    loading.value = false
}
