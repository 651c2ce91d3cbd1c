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
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/** The Mono number's comms: the threads with each party (calls, texts, mail) and the replies written in them. */
class CommsRepository(private val api: MonoApiClient) {

    /** What the number page, the correspondence hub and the mailboxes show; [refreshOverview] fills it. */
    val uiState = MutableStateFlow(UiState())

    /** The number's account as the server last gave it: the settings editor sends its sections back whole. */
    var numberJson: JsonObject? = null
        private set

    /** The number's saves: a read that a save overtook keeps the saved number, and one that another read overtook doesn't. */
    private val saves = java.util.concurrent.atomic.AtomicInteger()

    /**
     * Loads the overview: the number, the mailboxes, the parties under [filter] ("all", "calls", "texts", "mail"),
     * the open cards and the claim in progress. A failure keeps what was there and marks it [UiState.loadFailed].
     */
    suspend fun refreshOverview(filter: String) {
        uiState.update { it.copy(loading = true) }
        val before = saves.get()
        val json = try {
            api.requestJson(HttpMethod.GET, "$COMMS/overview", mapOf("filter" to filter)) as JsonObject
        } catch (e: ApiError) {
            uiState.update { it.copy(loading = false, loadFailed = true) }
            return
        }
        fun <T> list(key: String, parse: (JsonObject) -> T?) = (json[key] as? JsonArray).orEmpty().mapNotNull { (it as? JsonObject)?.let(parse) }
        val claim = json["claim"] as? JsonObject
        // The number saved here while this read was out (who answers, blocked): the read's older number doesn't overwrite it.
        val saved = saves.get() != before
        if (!saved) numberJson = json["number"] as? JsonObject
        uiState.update {
            it.copy(
                number = if (saved) it.number else (json["number"] as? JsonObject)?.let(::parseAccount),
                mailboxes = list("mailboxes", MailboxData::parse),
                parties = list("parties", PartyFace::parse),
                openCards = list("open_cards", ReplyDraftParser::parseDraft),
                spamWeek = (json["spam_week"] as? JsonPrimitive)?.intOrNull ?: 0,
                loading = false,
                loaded = true,
                loadFailed = false,
                claimCallTarget = claim?.let { c -> (c["call_target"] as? JsonPrimitive)?.contentOrNull },
                claimNumber = claim?.let { c -> (c["number"] as? JsonPrimitive)?.contentOrNull },
                claimUntilMs = claim?.let { c -> (c["until_ms"] as? JsonPrimitive)?.longOrNull },
            )
        }
    }

    /**
     * Claims [phoneNumber] as one of your own numbers: Mono calls it to check it is yours, until the claim's time runs
     * out ([UiState.claimNumber], [UiState.claimCallTarget], [UiState.claimUntilMs]). The number as the server reads
     * it, or null when refused.
     */
    suspend fun claimNumber(phoneNumber: String): String? {
        val json = try {
            api.requestJson(HttpMethod.POST, "$COMMS/number/own", body = buildJsonObject { put("number", phoneNumber) }) as JsonObject
        } catch (e: ApiError) {
            return null
        }
        fun s(key: String) = (json[key] as? JsonPrimitive)?.contentOrNull
        val number = s("number") ?: return null
        uiState.update { it.copy(claimNumber = number, claimCallTarget = s("call_target"), claimUntilMs = (json["until_ms"] as? JsonPrimitive)?.longOrNull) }
        return number
    }

    /**
     * Changes the number's settings ([settings]: `who_answers` and, when the user's own phone rings first,
     * `forward_to`; `voicemail_greeting`, `quiet_hours`): "OK" with the saved account in [uiState], else the server's
     * error code.
     */
    suspend fun update(settings: JsonObject): String = saveNumber(HttpMethod.PATCH, "$COMMS/number", settings)

    /** Keeps [numbers] as the only numbers blocked from calling and texting: "OK", else the server's error code. */
    suspend fun setBlockedNumbers(numbers: List<String>): String =
        saveNumber(HttpMethod.PUT, "$COMMS/number/blocked", buildJsonObject { put("numbers", JsonArray(numbers.map(::JsonPrimitive))) })

    private suspend fun saveNumber(method: HttpMethod, path: String, body: JsonObject): String {
        val json = try {
            api.requestJson(method, path, body = body) as JsonObject
        } catch (e: ApiError) {
            return e.code
        }
        val saved = (json["number"] as? JsonObject)?.also { numberJson = it }?.let(::parseAccount) ?: return "UNAVAILABLE"
        saves.incrementAndGet()
        uiState.update { it.copy(number = saved) }
        return "OK"
    }

    /**
     * The ways a reply in [thread] can go: each a channel ("sms" or "mail") and an address of the party's, only
     * [channel]'s and [to] when given; sms drops out when [body] is longer than a text may be. Null when the
     * server refused.
     */
    suspend fun composeOptions(thread: String?, channel: String?, to: String?, body: String?): List<Pair<String, String>>? {
        val json = try {
            api.requestJson(HttpMethod.GET, "$COMMS/threads/$thread/options",
                listOfNotNull(channel?.let { "channel" to it }, to?.let { "to" to it }, body?.let { "length" to it.length.toString() }).toMap()) as JsonObject
        } catch (e: ApiError) {
            return null
        }
        return (json["options"] as? JsonArray).orEmpty().mapNotNull { e ->
            val o = e as? JsonObject ?: return@mapNotNull null
            val c = (o["channel"] as? JsonPrimitive)?.contentOrNull ?: return@mapNotNull null
            c to ((o["to"] as? JsonPrimitive)?.contentOrNull ?: return@mapNotNull null)
        }
    }

    /** Saves mailbox [id]'s [name] and [purpose]; the saved mailbox (also in [uiState]), or null when refused. */
    suspend fun updateMailbox(id: String, name: String, purpose: String): MailboxData? {
        val json = try {
            api.requestJson(HttpMethod.PATCH, "$COMMS/mailboxes/$id", body = buildJsonObject {
                put("name", name)
                put("purpose", purpose)
            }) as JsonObject
        } catch (e: ApiError) {
            return null
        }
        val saved = (json["mailbox"] as? JsonObject)?.let(MailboxData::parse) ?: return null
        uiState.update { s -> s.copy(mailboxes = s.mailboxes.map { if (it.id == id) saved else it }) }
        return saved
    }

    /** Deletes mailbox [id] (and takes it out of [uiState]); false when the server refused. */
    suspend fun deleteMailbox(id: String): Boolean {
        try {
            api.requestJson(HttpMethod.DELETE, "$COMMS/mailboxes/$id")
        } catch (e: ApiError) {
            return false
        }
        uiState.update { s -> s.copy(mailboxes = s.mailboxes.filterNot { it.id == id }) }
        return true
    }

    /** One call: the call itself, its transcript and caller, and its party and the connection it came through. */
    suspend fun fetchCall(id: String): CallDetailData {
        val json = api.requestJson(HttpMethod.GET, "$COMMS/calls/$id") as JsonObject
        val call = json["call"] as? JsonObject ?: throw ApiError("CALL_NOT_FOUND", 404)
        fun s(o: JsonObject, key: String) = (o[key] as? JsonPrimitive)?.contentOrNull
        val lines = (json["transcript"] as? JsonArray).orEmpty().mapNotNull { e ->
            val o = e as? JsonObject ?: return@mapNotNull null
            CallTranscriptLine(s(o, "who") ?: "", s(o, "text") ?: return@mapNotNull null, (o["at_ms"] as? JsonPrimitive)?.longOrNull)
        }
        return CallDetailData(
            item = parseItem(call) ?: throw ApiError("CALL_NOT_FOUND", 404),
            original = CallOriginal(lines, s(json, "caller_name"), lines.joinToString("\n") { it.who + ": " + it.text }.ifEmpty { null }),
            partyId = s(call, "party_id"),
            connectionId = s(call, "connection_id"),
        )
    }

    /** Keeps call [id]'s recording: for ever when [forever], else for the usual while; false when refused. */
    suspend fun setRecordingKeep(id: String, forever: Boolean): Boolean = try {
        api.requestJson(HttpMethod.POST, "$COMMS/calls/$id/recording", body = buildJsonObject { put("keep", if (forever) "forever" else "until") })
        true
    } catch (e: ApiError) {
        false
    }

    /** Lets call [id]'s recording go; false when refused. */
    suspend fun deleteRecording(id: String): Boolean = try {
        api.requestJson(HttpMethod.DELETE, "$COMMS/calls/$id/recording")
        true
    } catch (e: ApiError) {
        false
    }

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

    /** The party that [handle] (a number or an address) belongs to among the overview's, or null. */
    suspend fun resolveParty(handle: String): PartyFace? {
        if (!uiState.value.loaded) refreshOverview("all")
        return uiState.value.parties.firstOrNull { handle in it.handles }
    }

    /** The open inbound cards (the overview's), loaded again. */
    suspend fun fetchCards(): List<InboundCard> {
        refreshOverview("all")
        return uiState.value.openCards
    }

    /** Inbound message [originalId]'s card: who it came from, Mono's triage, advice and draft; null when there is none. */
    suspend fun fetchOriginalDetail(originalId: String): InboundCard? = try {
        (api.requestJson(HttpMethod.GET, "$COMMS/cards/$originalId") as? JsonObject)?.let { ReplyDraftParser.parseDraft(it) }
    } catch (e: ApiError) {
        null
    }

    /** Takes [action] ("send", "send_edited" with [reply]) on card [id]: the card as it now stands, or the server's error code. */
    suspend fun actOnCard(id: String, action: String, reply: String?): Pair<InboundCard?, String?> = try {
        val json = api.requestJson(HttpMethod.POST, "$COMMS/cards/$id", body = buildJsonObject {
            put("action", action)
            if (reply != null) put("reply", reply)
        }) as? JsonObject
        (json?.let { ReplyDraftParser.parseDraft(it) }) to null
    } catch (e: ApiError) {
        null to e.code
    }

    /**
     * Asks Mono to draft card [id]'s reply from [text] (on [channel], else the card's own): the card with the new
     * draft in it when the server gives one, else the draft as plain text; both null when it didn't go through.
     */
    suspend fun draftReply(id: String, text: String, channel: String?): Pair<InboundCard?, String?> = try {
        val json = api.requestJson(HttpMethod.POST, "$COMMS/cards/$id/draft", body = buildJsonObject {
            put("text", text)
            if (channel != null) put("channel", channel)
        }) as? JsonObject
        (json?.get("card") as? JsonObject)?.let { ReplyDraftParser.parseDraft(it) } to (json?.get("text") as? JsonPrimitive)?.contentOrNull
    } catch (e: ApiError) {
        null to null
    }

    /** Thread [threadKey]'s open cards: [CardEntry.update] puts a card's newer form in place of the one it was. */
    fun entity(threadKey: String) = CardEntry(threadKey)

    inner class CardEntry(private val threadKey: String) {
        fun update(card: InboundCard) = uiState.update { s ->
            s.copy(openCards = s.openCards.map { if (it.partyId == threadKey && it.originalId == card.originalId) card else it })
        }
    }

    /** Answers caller claim [claimId] ("me" or "not_me"): null when it went, else the server's error code. */
    suspend fun answerClaim(claimId: String, decision: String): String? = try {
        api.requestJson(HttpMethod.POST, "/api/mono/v1/local/claims/$claimId/answer", body = buildJsonObject { put("decision", decision) })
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
