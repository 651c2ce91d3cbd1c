package app.actions2

import app.brain.BrainOp
import app.brain.BrainPullResponse
import app.brain.BrainPushResponse
import app.brain.ChangeParser
import app.brain.OpResultParser
import app.model2.ApiError
import app.model2.HttpMethod
import app.model2.MonoApiClient
import app.model2.SseEvent
import app.model2.requestUpload
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The server's calls by name, made on the HTTP client [client]. Each part adds the calls its files make in its own region.
 */
class MonoApi(val client: MonoApiClient) {
    // region brain

    /** Pushes up to 100 [ops] of the brain root [rootId]: `{results[], wipe}` (§6.2). */
    suspend fun postBrainOps(rootId: String, ops: List<BrainOp>): BrainPushResponse {
        val body = buildJsonObject { put("ops", JsonArray(ops.map { it.toJson() })) }
        val res = client.requestJson(HttpMethod.POST, brainOpsPath(rootId), body = body) as JsonObject
        val results = (res["results"] as? JsonArray).orEmpty().mapNotNull { (it as? JsonObject)?.let(OpResultParser::parse) }
        return BrainPushResponse(results, res.flag("wipe"))
    }

    /** The root's changes after sequence number [afterSeq]: `{changes[], more, wipe}`; a change without seq or path is dropped. */
    suspend fun getBrainOps(rootId: String, afterSeq: Int): BrainPullResponse {
        val res = client.requestJson(HttpMethod.GET, brainOpsPath(rootId), mapOf("after" to afterSeq.toString())) as JsonObject
        val changes = (res["changes"] as? JsonArray).orEmpty().mapNotNull { (it as? JsonObject)?.let(ChangeParser::parse) }
        return BrainPullResponse(changes, res.flag("more"), res.flag("wipe"))
    }

    private fun brainOpsPath(rootId: String) = "/api/mono/v1/brain/roots/" + URLEncoder.encode(rootId, "UTF-8") + "/ops"

    private fun JsonObject.flag(key: String) = (this[key] as? JsonPrimitive)?.booleanOrNull ?: false
    // endregion

    // region chat

    /**
     * Sends a message to [chatId]'s river as a turn and streams the turn's events (run, say, file, done…).
     * The same [clientId] is the same turn, so a retried send doesn't post twice.
     */
    @Suppress("UNCHECKED_CAST")
    fun streamTurn(chatId: String, text: String, fileIds: List<String>, clientId: String, quote: app.model.Quote? = null): Flow<SseEvent> {
        val body = JsonObject(buildMap {
            put("text", JsonPrimitive(text))
            put("file_ids", JsonArray(fileIds.map { JsonPrimitive(it) }))
            put("client_id", JsonPrimitive(clientId))
            // The line a reply quotes, as the turn keeps it ({from, text}).
            quote?.let { put("quote", JsonObject(mapOf("from" to JsonPrimitive(it.from), "text" to JsonPrimitive(it.text)))) }
        })
        return client.requestFlow(HttpMethod.POST, "/api/mono/v1/conversations/$chatId/turns", body = body) as Flow<SseEvent>
    }

    /** The user's [reaction] to a turn's reply, or to its say [seg] (from 1; 0 for the whole reply); null clears it. */
    suspend fun react(turnId: String, seg: Int, reaction: String?) {
        client.requestJson(HttpMethod.POST, "/api/mono/v1/turns/$turnId/reactions",
            body = JsonObject(mapOf("reaction" to JsonPrimitive(reaction), "seg" to JsonPrimitive(seg))))
    }

    /**
     * The river's reaction call as the files call it: [reaction] (null clears) on turn [turnId]'s reply, or on its say
     * [seg] (from 1; 0 or null for the whole reply); gives back the reply's text and its says' texts by number.
     */
    suspend fun reactToMessage(turnId: String, reaction: String?, seg: Int?): ReactedTurn {
        val res = client.requestJson(HttpMethod.POST, "/api/mono/v1/turns/$turnId/reactions",
            body = JsonObject(mapOf("reaction" to JsonPrimitive(reaction), "seg" to JsonPrimitive(seg ?: 0)))) as JsonObject
        val says = (res["segments"] as? JsonObject).orEmpty().entries
            .mapNotNull { (k, v) -> k.toIntOrNull()?.let { it to (v as? JsonPrimitive)?.contentOrNull.orEmpty() } }.toMap()
        return ReactedTurn((res["text"] as? JsonPrimitive)?.contentOrNull.orEmpty(), says)
    }

    /**
     * A page of [chatId]'s history, newest first: GET …/conversations/{chatId}?before=&limit= → `{exchanges, more}`;
     * [before] (ms) leaves out the turns from then on, null asks for the newest. A turn without an id is left out.
     */
    suspend fun getConversation(chatId: String, before: Long?, limit: Int): app.model2.ConversationPage {
        val query = buildMap { before?.let { put("before", it.toString()) }; put("limit", limit.toString()) }
        val res = client.requestJson(HttpMethod.GET, "/api/mono/v1/conversations/" + URLEncoder.encode(chatId, "UTF-8"), query) as JsonObject
        val exchanges = (res["exchanges"] as? JsonArray).orEmpty().mapNotNull { (it as? JsonObject)?.let(app.model2.TurnJsonParser::parseTurn) }
        return app.model2.ConversationPage(exchanges, res.flag("more"))
    }

    /**
     * Uploads a file to the files (…/files, multipart: `kind` and the `file` part) and gives back the server's
     * `{file_id, file}`. A refusal is an [ApiError] with the server's code.
     */
    suspend fun uploadFile(bytes: ByteArray, name: String, mime: String, kind: String): JsonObject =
        client.requestUpload("/api/mono/v1/files", name, mapOf("kind" to kind), bytes, mime)

    /** The inbound message [originalId] as its card holds it (who, how, what was said, Mono's advice); null if it can't be read. */
    suspend fun getOriginal(originalId: String): app.actions3.InboundCard? =
        (client.requestJson(HttpMethod.GET, "/api/mono/v1/comms/cards/$originalId") as? JsonObject)?.let { app.actions3.ReplyDraftParser.parseDraft(it) }

    /**
     * Sends [text] to [chatId]'s river now, as one turn, and waits for its reply: the says' texts joined. [timeoutSec]
     * above 0 gives up after so many seconds (null then); a turn that ends without a say gives "".
     */
    suspend fun sendMessageNow(chatId: String, text: String, timeoutSec: Int): String? {
        val reply = StringBuilder()
        val collect: suspend () -> String = {
            streamTurn(chatId, text, emptyList(), java.util.UUID.randomUUID().toString()).collect { ev ->
                if (ev.event == "say") (ev.parseData()?.get("delta") as? JsonPrimitive)?.contentOrNull?.let { reply.append(it) }
            }
            reply.toString()
        }
        return if (timeoutSec > 0) kotlinx.coroutines.withTimeoutOrNull(timeoutSec * 1000L) { collect() } else collect()
    }

    // endregion

    // region follows (chat)

    /** [bot]'s follows: GET …/follows?bot= → `{follows}`; a follow without an id is left out. */
    suspend fun listFollows(bot: String): List<app.chat.ScheduledFollow> {
        val res = client.requestJson(HttpMethod.GET, "/api/mono/v1/follows", mapOf("bot" to bot)) as JsonObject
        return (res["follows"] as? JsonArray).orEmpty().mapNotNull { (it as? JsonObject)?.let(app.chat.FollowParserKt::parseFollow) }
    }

    /** The follows of [bot], or of every bot when null: GET …/follows[?bot=]. */
    suspend fun getFollows(bot: String?): List<app.chat.ScheduledFollow> {
        val res = client.requestJson(HttpMethod.GET, "/api/mono/v1/follows", bot?.let { mapOf("bot" to it) } ?: emptyMap()) as JsonObject
        return (res["follows"] as? JsonArray).orEmpty().mapNotNull { (it as? JsonObject)?.let(app.chat.FollowParserKt::parseFollow) }
    }

    /** One follow: GET …/follows/{id}. */
    suspend fun getFollow(followId: String): app.chat.ScheduledFollow {
        val res = client.requestJson(HttpMethod.GET, "/api/mono/v1/follows/$followId") as JsonObject
        return app.chat.FollowParserKt.parseFollow(res) ?: throw ApiError("FOLLOW_INVALID", 502)
    }

    /** [bot]'s follow runs in progress: GET …/follows/running?bot= → `{running[{follow_id, run_id, bot, title, kind, doing, waiting_on_mac}]}`. */
    suspend fun listRunningFollows(bot: String): List<app.chat.Wake> {
        val res = client.requestJson(HttpMethod.GET, "/api/mono/v1/follows/running", mapOf("bot" to bot)) as JsonObject
        return (res["running"] as? JsonArray).orEmpty().mapNotNull { e ->
            val o = e as? JsonObject ?: return@mapNotNull null
            fun s(k: String) = (o[k] as? JsonPrimitive)?.contentOrNull
            val followId = s("follow_id") ?: return@mapNotNull null
            val runId = s("run_id") ?: return@mapNotNull null
            app.chat.Wake(followId, runId, s("bot") ?: bot, s("title").orEmpty(), s("kind"), s("doing"), s("waiting_on_mac"))
        }
    }

    /** Runs a follow now: POST …/follows/{id}/run → `{run_id}` (null when the server started none yet). */
    suspend fun runFollow(followId: String): String? {
        val res = client.requestJson(HttpMethod.POST, "/api/mono/v1/follows/$followId/run", body = JsonObject(emptyMap())) as? JsonObject
        return (res?.get("run_id") as? JsonPrimitive)?.contentOrNull
    }

    /**
     * Saves a follow's instructions: PUT …/follows/{id}/instructions `{text, revision?}` → `{instructions}`. Given a
     * [revision], the server takes the text only over that revision; otherwise it answers 409 REVISION_CONFLICT with
     * its `current` instructions, thrown as a [app.chat.RevisionConflictException].
     */
    suspend fun updateInstructions(followId: String, text: String, revision: Int?): app.chat.Instructions {
        val body = buildJsonObject {
            put("text", JsonPrimitive(text))
            if (revision != null) put("revision", JsonPrimitive(revision))
        }
        val res = try {
            client.requestJson(HttpMethod.PUT, "/api/mono/v1/follows/$followId/instructions", body = body) as JsonObject
        } catch (e: ApiError) {
            val current = (e.payload?.get("current") as? JsonObject)?.let(app.chat.InstructionsParserKt::parseInstructions)
            if (e.code == "REVISION_CONFLICT" && current != null) throw app.chat.RevisionConflictException(current)
            throw e
        }
        return (res["instructions"] as? JsonObject)?.let(app.chat.InstructionsParserKt::parseInstructions) ?: app.chat.Instructions(text, 0)
    }

    // endregion

    // region account

    /** Stops the whole account's pending deletion [requestId] (its ticket is dropped): POST …/account/delete/{requestId}/cancel. */
    suspend fun cancelAccountDelete(requestId: String): JsonObject =
        client.request(HttpMethod.POST, "/api/mono/v1/account/delete/" + URLEncoder.encode(requestId, "UTF-8") + "/cancel")

    /** The local consent asks waiting for an answer, those for [deviceId] alone when given: GET …/local/asks → `{asks}`. */
    suspend fun listAsks(deviceId: String?): List<JsonObject> {
        val res = client.requestJson(HttpMethod.GET, "/api/mono/v1/local/asks", deviceId?.let { mapOf("device_id" to it) } ?: emptyMap()) as JsonObject
        return (res["asks"] as? JsonArray).orEmpty().mapNotNull { it as? JsonObject }
    }

    /** The owner's [decision] on the local ask [askId]: POST …/local/asks/{askId}/answer `{decision}`. */
    suspend fun answerAsk(askId: String, decision: app.model2.EnumKind): JsonObject =
        client.request(HttpMethod.POST, "/api/mono/v1/local/asks/" + URLEncoder.encode(askId, "UTF-8") + "/answer",
            body = JsonObject(mapOf("decision" to JsonPrimitive(decision.key))))

    // endregion

    // region talk

    /** Starts a talk with [bot] from [source] ("button"): the app's SDP offer goes up, the answer comes back. */
    suspend fun startTalk(source: String, bot: String, sdp: String, labels: Map<String, String>): app.talk.TalkStarted {
        val body = JsonObject(mapOf(
            "source" to JsonPrimitive(source),
            "bot" to JsonPrimitive(bot),
            "sdp" to JsonPrimitive(sdp),
            "labels" to JsonObject(labels.mapValues { JsonPrimitive(it.value) }),
        ))
        val res = client.requestJson(HttpMethod.POST, "/api/mono/v1/talk", body = body) as JsonObject
        fun s(key: String) = (res[key] as? JsonPrimitive)?.contentOrNull
        return app.talk.TalkStarted(
            s("talk_id") ?: throw ApiError("TALK_UNAVAILABLE"),
            s("run_id").orEmpty(),
            s("sdp") ?: throw ApiError("TALK_UNAVAILABLE"),
            s("max_seconds")?.toIntOrNull() ?: 0,
        )
    }

    /** The talk's event stream from after sequence [after]: each event with its sequence number. */
    @Suppress("UNCHECKED_CAST")
    fun streamTalk(after: Int, talkId: String): Flow<app.talk.TalkStreamItem> =
        (client.requestFlow(HttpMethod.GET, "/api/mono/v1/talk/$talkId/stream", mapOf("after" to after.toString())) as Flow<SseEvent>)
            .map { app.talk.TalkStreamItem(it.id?.toIntOrNull(), app.talk.TalkEventParser.parseEvent(it)) }

    /** Ends talk [talkId]. */
    suspend fun endTalk(talkId: String) {
        client.requestJson(HttpMethod.POST, "/api/mono/v1/talk/$talkId/end")
    }

    /** Stops seeing in talk [talkId]: the frames stop and the bot is told. */
    suspend fun turnSeeOff(talkId: String) {
        client.requestJson(HttpMethod.POST, "/api/mono/v1/talk/$talkId/see", body = JsonObject(mapOf("on" to JsonPrimitive(false))))
    }

    /** Sends one frame of See to talk [talkId]: its JPEG, number [seq], age and [reason], and which [camera] took it. */
    suspend fun sendFrame(talkId: String, jpeg: ByteArray, seq: Int, ageMs: Int, reason: String, camera: String) {
        client.requestUpload("/api/mono/v1/talk/$talkId/frames", "frame.jpg",
            mapOf("seq" to seq.toString(), "age_ms" to ageMs.toString(), "reason" to reason, "camera" to camera), jpeg, "image/jpeg")
    }

    // endregion

    // region cards

    /** POSTs [body] to the card's connection UI call [suffix] (`/read` for its resource): the answer object. */
    suspend fun postConnectionUi(card: app.card.AppCard, suffix: String, body: Map<String, kotlinx.serialization.json.JsonElement>): JsonObject =
        client.request(HttpMethod.POST, connectionUiPath(card) + suffix, body = JsonObject(body))

    /** Calls the card's tool [name] with [arguments] on its connection: the tool's result, as JSON text. */
    suspend fun sendMessage(card: app.card.AppCard, name: String, arguments: Any?): String =
        client.request(HttpMethod.POST, connectionUiPath(card) + "/call", body = buildJsonObject {
            put("name", JsonPrimitive(name))
            put("arguments", arguments as? kotlinx.serialization.json.JsonElement ?: JsonObject(emptyMap()))
        }).toString()

    /**
     * The pay card that stands in for [card]'s app once it fell back ([reason]): POST …/cards/{id}/pay-fallback
     * → `{posted, text}`; the server posts the card's payment as a plain Mono pay card in the river and gives back its text.
     */
    suspend fun getPayCardFallback(card: app.card.AppCard, reason: String?): JsonObject =
        client.request(HttpMethod.POST, "/api/mono/v1/cards/" + URLEncoder.encode(card.cardId, "UTF-8") + "/pay-fallback",
            body = JsonObject(mapOf("reason" to JsonPrimitive(reason))))

    private fun connectionUiPath(card: app.card.AppCard) =
        "/api/mono/v1/connections/" + URLEncoder.encode(card.connectionId, "UTF-8") + "/ui"
    // endregion
}

/** A turn's reply as the reaction call gives it back: the whole [text] and each say's text by its number. */
class ReactedTurn(val text: String, val segmentTexts: Map<Int, String>)
