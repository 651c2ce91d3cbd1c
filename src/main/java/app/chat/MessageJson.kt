package app.chat

import android.util.Log
import app.actions3.InboundCard
import app.actions3.ReplyDraftParser
import app.card.AppCard
import app.card.CardAction
import app.card.FromCard
import app.card.UiCardParser
import app.model.Quote
import app.model2.ApiError
import app.model2.BotCard
import app.model2.ConnectOffer
import app.model2.ConnectOfferParser
import app.model2.CredentialParser
import app.model2.EmergencyCall
import app.model2.EnvelopeParser
import app.model2.EnvelopeSigned
import app.model2.FileMade
import app.model2.ForwardedMessageParser
import app.model2.GoalOutcomeParser
import app.model2.GroupEvent
import app.model2.MailSent
import app.model2.NumberFieldReader
import app.model2.PartnerExchange
import app.model2.PhoneAsk
import app.model2.SelfChange
import app.model2.SseEvent
import app.model2.TalkCard
import app.model2.CallParser
import app.model2.TranscriptParser
import app.model2.VaultOffer
import app.model2.WebSeen
import app.work.WorkAction
import app.work.WorksOffer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.longOrNull
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import app.brain.fileStem
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

// The JSON forms line2Json writes values in.
private fun String.toJsonString() = JsonPrimitive(this)
private fun Number.toJsonNumber() = JsonPrimitive(this)
private fun Boolean.toJsonBool() = JsonPrimitive(this)
private fun List<JsonElement>.toJsonArray() = JsonArray(this)

// One chat with one backend: its River state, its file and its running follows.
class MessageJson(
    val backend: String,
    val baseFile: File,          // conversation file
    val scope: CoroutineScope,
    val dirName: String? = null, // id of the shop this chat belongs to, or null
    val codec: Json,
) {
    var count: Int = 0
    // Set when a refresh was skipped because replies were still pending.
    var active: Boolean = false
    /** One read of the river (its request and its write), or one note told, at a time: a read answered before a note was told doesn't stand over it. */
    private val refreshing = kotlinx.coroutines.sync.Mutex()
    private var loaded = false
    var scrollIndex = 0
    var scrollOffset = 0
    var atEnd = false

    /** Whether this river's older history stays folded (the history crease's toggle mirrors its state here). */
    @JvmField
    var closed = false

    val state = MutableStateFlow(ChatUiState(backend))
    val uiState: StateFlow<ChatUiState> = state.asStateFlow()
    // Ids of the follows already armed; a second one for the same id is refused.
    val pendingIds = HashSet<String>()
    // Turns sent so far: a read that a turn was sent during holds nothing of its lines.
    private var sends = 0

    init {
        // The snapshot saveSnapshot wrote: a JSON array of lines.
        if (baseFile.exists()) {
            try {
                val array = codec.parseToJsonElement(baseFile.readText(Charsets.UTF_8)).jsonArray
                val lines = ArrayList<RiverLine>()
                for (element in array) {
                    val obj = element as? JsonObject
                    // Non-object elements, and objects parse returns null for, are skipped
                    // without failing the load.
                    val line = if (obj != null) parse(obj) else null
                    if (line != null) {
                        lines.add(line)
                    }
                }
                state.value = state.value.copy(lines = lines)
            } catch (e: Throwable) {
                // An unreadable file leaves the river empty.
            }
        }
    }

    // Builds the JSON form of river lines. line2Json reads only its argument, not scope, dirName or
    // count.
  /**
   * Turns one river line into its JSON form.
   */
  fun line2Json(t: RiverLine): JsonObject = JsonObject(buildMap {
    // buildMap keeps insertion order, so the output keys follow the order of these puts.
    put("id", t.id.toJsonString())
    
    val who = t.who
    // head is matched by type and the others by equality. Any other Who value throws, and the
    // whole line fails to convert.
    val send = when {
      who == Who.you -> "you"
      who == Who.it -> "it"
      // The head's own headOf goes into the tag, e.g. headOf "x" gives "head:x". This is separate
      // from the top-level head_of key below, which comes from t.headOf.
      who is Who.head -> "head:${who.headOf}"
      who == Who.note -> "note"
      else -> throw NoWhenBranchMatchedException()
    }
    
    put("who", send.toJsonString())

    put("text", t.text.toJsonString())
    put("turn_id", t.turnId.toJsonString())
    // Null optional fields are left out entirely rather than written as JSON null, so readers must
    // treat a missing key as null.
    t.runId?.let { put("run_id", it.toJsonString()) }
    t.matterId?.let { put("matter_id", it.toJsonString()) }
    t.regardingRefId?.let { put("regarding_ref_id", it.toJsonString()) }
    t.headOf?.let { put("head_of", it.toJsonString()) }
    t.part?.let { put("part", it.toJsonString()) }
    t.seg?.let { put("seg", it.toJsonNumber()) }
    t.bot?.let { put("bot", it.toJsonString()) }
    t.speakerName?.let { put("speaker_name", it.toJsonString()) }
    // at_ms is always written, unlike the optional keys around it.
    put("at_ms", t.atMs.toJsonNumber())
    t.reactionYou?.let { put("reaction_you", it.toJsonString()) }
    t.reactionIt?.let { put("reaction_it", it.toJsonString()) }
    t.receiptLines?.let { put("receipt_lines", it.toJsonNumber()) }
    t.refusedCode?.let { put("refused_code", it.toJsonString()) }
    t.audioSeconds?.let { put("audio_seconds", it.toJsonNumber()) }
    // Empty lists are left out, so readers cannot tell an empty list from a missing one.
    if (t.pages.isNotEmpty()) put("pages", t.pages.map { it.toJsonString() }.toJsonArray())
    if (t.receipts.isNotEmpty()) put("receipts", t.receipts.map { it.toJsonString() }.toJsonArray())
    if (t.choices.isNotEmpty()) put("choices", t.choices.map { it.toJson() }.toJsonArray())
    t.fromChoice?.let { put("from_choice", it.toJsonString()) }
    if (t.attachments.isNotEmpty()) put("attachments", t.attachments.map { att ->
      JsonObject(buildMap {
        put("file_id", att.fileId.toJsonString())
        put("name", att.name.toJsonString())
        put("kind", att.kind.toJsonString())
        put("ext", att.ext.toJsonString())
        put("version", att.version.toJsonNumber())
        att.pinnedVersion?.let { put("pinned_version", it.toJsonNumber()) }
        // The local thumbnail path is stored under the shorter key "thumb".
        att.localThumbPath?.let { put("thumb", it.toJsonString()) }
      })
    }.toJsonArray())
    if (t.files.isNotEmpty()) put("files", t.files.map { f ->
      JsonObject(buildMap {
        put("file_id", f.fileId.toJsonString())
        // File entries use "v" for the version, while attachments use "version".
        put("v", f.v.toJsonNumber())
        put("name", f.name.toJsonString())
        put("kind", f.kind.toJsonString())
        f.note?.let { put("note", it.toJsonString()) }
        f.imageSet?.let { put("image_set", it.toJsonString()) }
      })
    }.toJsonArray())

    t.botCard?.let { c ->
      put(
        "bot_card", JsonObject(buildMap {
          put("state", c.state.toJsonString())
          c.slug?.let { put("slug", it.toJsonString()) }
          c.name?.let { put("name", it.toJsonString()) }
          c.purpose?.let { put("purpose", it.toJsonString()) }
          c.mailbox?.let { put("mailbox", it.toJsonString()) }
        })
      )
    }
    t.groupCard?.let { c ->
      put(
        "group_card", JsonObject(buildMap {
          put("state", c.state.toJsonString())
          put("group_id", c.groupId.toJsonString())
          put("name", c.name.toJsonString())
          // members is always written, even when empty, unlike the top-level lists.
          put("members", c.getMembers().map { (it as String).toJsonString() }.toJsonArray())
        })
      )
    }
    t.quote?.let { q ->
      put("quote", JsonObject(buildMap {
        put("from", q.from.toJsonString())
        put("text", q.text.toJsonString())
      }))
    }
    // An emergency with no number still writes an empty object, so the key's presence alone
    // records the emergency.
    t.emergency?.let { em ->
      put("emergency", JsonObject(buildMap {
        em.number?.let { put("number", it.toJsonString()) }
      }))
    }
    t.inbound?.let { c ->
      put("inbound", JsonObject(buildMap {
        put("original_id", c.originalId.toJsonString())
        put("kind", c.kind.toJsonString())
        put("party_id", c.partyId.toJsonString())
        put("bot", c.bot.toJsonString())
        put("via", c.via.toJsonString())
        put("triage", c.triage.toJsonString())
        put("body", c.body.toJsonString())
        put("advice", c.advice.toJsonString())
        if (c.sources.isNotEmpty()) put("sources", c.sources.map { it.toJsonString() }.toJsonArray())
        c.replyDraft?.let { d ->
          put("reply_draft", JsonObject(buildMap {
            put("text", d.text.toJsonString())
            d.from?.let { put("from", it.toJsonString()) }
            d.signedAs?.let { put("signed_as", it.toJsonString()) }
          }))
        }
        put("action_kind", c.actionKind.toJsonString())
        put("urgent", c.urgent.toJsonBool())
        put("state", c.state.toJsonString())
        c.result?.let { put("result", it.toJsonString()) }
        c.sent?.let { put("sent", it.toJsonString()) }
        c.runId?.let { put("run_id", it.toJsonString()) }
        put("at_ms", c.atMs.toJsonNumber())
        c.settledMs?.let { put("settled_ms", it.toJsonNumber()) }
        put("title", c.title.toJsonString())
        put("due", c.due.toJsonString())
        if (c.also.isNotEmpty()) put("also", c.also.map { it.toJsonString() }.toJsonArray())
        c.mergedInto?.let { put("merged_into", it.toJsonString()) }
      }))
    }
    t.envelope?.let { c ->
      put("envelope", JsonObject(buildMap {
        put("id", c.id.toJsonString())
        put("label", c.label.toJsonString())
        put("rule", c.rule.toJsonString())
        c.said?.let { put("said", it.toJsonString()) }
        c.signedDay?.let { put("signed_day", it.toJsonString()) }
        put("state", c.state.toJsonString())
      }))
    }
    t.talkCard?.let { c ->
      put("talk_card", JsonObject(buildMap {
        // lines is always written, even when empty; only continuing below is left out when empty.
        put("lines", c.lines.map { it.toJsonString() }.toJsonArray())
        put("minutes", c.minutes.toJsonNumber())
        put("handed_off", c.handedOff.toJsonNumber())
        put("charts", c.charts.toJsonNumber())
        put("seen", c.seen.toJsonNumber())
        c.transcript?.let { put("transcript", it.toJsonString()) }
        if (c.continuing.isNotEmpty()) put("continuing", c.continuing.map { it.toJsonString() }.toJsonArray())
        put("dial_in", c.dialIn.toJsonBool())
        c.calledFrom?.let { put("called_from", it.toJsonString()) }
        put("guest", c.guest.toJsonBool())
        c.caller?.let { put("caller", it.toJsonString()) }
        c.callerName?.let { put("caller_name", it.toJsonString()) }
        c.missed?.let { put("missed", it.toJsonString()) }
        c.message?.let { msg ->
          put("message", JsonObject(buildMap {
            msg.who?.let { put("who", it.toJsonString()) }
            msg.about?.let { put("about", it.toJsonString()) }
            msg.callback?.let { put("callback", it.toJsonString()) }
            msg.bestTime?.let { put("best_time", it.toJsonString()) }
            // urgent is always written, so a message whose other fields are all null still
            // serialises as an object holding urgent.
            put("urgent", msg.urgent.toJsonBool())
            msg.urgentWhy?.let { put("urgent_why", it.toJsonString()) }
          }))
        }
      }))
    }
    if (t.mails.isNotEmpty()) put("mails", t.mails.map { m ->
      JsonObject(buildMap {
        put("original_id", m.originalId.toJsonString())
        // to is always written, even when empty.
        put("to", m.to.map { it.toJsonString() }.toJsonArray())
        m.name?.let { put("name", it.toJsonString()) }
        put("subject", m.subject.toJsonString())
      })
    }.toJsonArray())
    if (t.webs.isNotEmpty()) put("webs", t.webs.map { w ->
      JsonObject(buildMap {
        put("original_id", w.originalId.toJsonString())
        w.goal?.let { put("goal", it.toJsonString()) }
        w.outcome?.let { put("outcome", it.toJsonString()) }
      })
    }.toJsonArray())
    if (t.partners.isNotEmpty()) put("partners", t.partners.map { p ->
      JsonObject(buildMap {
        put("from", p.from.toJsonString())
        put("from_name", p.fromName.toJsonString())
        put("to", p.to.toJsonString())
        put("to_name", p.toName.toJsonString())
        put("about", p.about.toJsonString())
        put("result", p.result.toJsonString())
        p.matterId?.let { put("matter_id", it.toJsonString()) }
        p.atMs?.let { put("at_ms", it.toJsonNumber()) }
        if (p.lines.isNotEmpty()) put("lines", p.lines.map { l ->
          JsonObject(buildMap {
            put("who", l.who.toJsonString())
            put("text", l.text.toJsonString())
            l.atMs?.let { put("at_ms", it.toJsonNumber()) }
          })
        }.toJsonArray())
      })
    }.toJsonArray())
    t.connectOffer?.let { c ->
      put("connect_offer", JsonObject(buildMap {
        put("service", c.service.toJsonString())
        put("name", c.name.toJsonString())
        put("why", c.why.toJsonString())
        put("line", c.line.toJsonString())
        c.matterId?.let { put("matter_id", it.toJsonString()) }
        put("declined", c.declined.toJsonBool())
      }))
    }
    t.phoneAsk?.let { c ->
      put("phone_ask", JsonObject(buildMap {
        put("sense", c.sense.toJsonString())
        put("name", c.name.toJsonString())
        put("why", c.why.toJsonString())
        c.matterId?.let { put("matter_id", it.toJsonString()) }
        put("declined", c.declined.toJsonBool())
      }))
    }
    t.vaultOffer?.let { c ->
      put("vault_offer", JsonObject(buildMap {
        put("cred_id", c.credId.toJsonString())
        // The key is "service" although the value is c.site. Readers look this entry up under
        // "service".
        put("service", c.service.toJsonString())
        put("label", c.label.toJsonString())
        put("why", c.why.toJsonString())
        c.kind?.let { put("kind", it.toJsonString()) }
        c.matterId?.let { put("matter_id", it.toJsonString()) }
        put("at_ms", c.atMs.toJsonNumber())
        put("declined", c.declined.toJsonBool())
      }))
    }
    if (t.selfChanges.isNotEmpty()) put("self_changes", t.selfChanges.map { c ->
      JsonObject(buildMap {
        put("bot", c.bot.toJsonString())
        put("field", c.field.toJsonString())
        c.from?.let { put("from", it.toJsonString()) }
        put("to", c.to.toJsonString())
      })
    }.toJsonArray())
    if (t.appCards.isNotEmpty()) put("app_cards", t.appCards.map { a ->
      JsonObject(buildMap {
        put("card_id", a.cardId.toJsonString())
        put("connection_id", a.connectionId.toJsonString())
        put("service", a.service.toJsonString())
        put("name", a.name.toJsonString())
        // resource, ui and tool are nested objects, not flat keys.
        put("resource", JsonObject(buildMap { put("uri", a.uri.toJsonString()) }))
        put("version", a.version.toJsonString())
        // prefersBorder keeps its camelCase spelling, unlike the snake_case keys elsewhere.
        put("ui", JsonObject(buildMap { put("prefersBorder", a.prefersBorder.toJsonBool()) }))
        put("tool", JsonObject(buildMap {
          put("name", a.toolName.toJsonString())
          // arguments and result go in as they are, without a toJson conversion like the other
          // fields.
          put("arguments", a.arguments)
          put("result", a.result)
        }))
        put("fallback", a.fallback.toJsonString())
        a.disclosure?.let { put("disclosure", it.toJsonString()) }
        put("at_ms", a.atMs.toJsonNumber())
        a.matterId?.let { put("matter_id", it.toJsonString()) }
      })
    }.toJsonArray())
    if (t.worksOffers.isNotEmpty()) put("works_offers", t.worksOffers.map { c ->
      JsonObject(buildMap {
        put("offer_id", c.offerId.toJsonString())
        put("text", c.text.toJsonString())
        c.detail?.let { put("detail", it.toJsonString()) }
        put("at_ms", c.atMs.toJsonNumber())
        // actions is always written, even when empty.
        put("actions", c.actions.map { a ->
          JsonObject(buildMap {
            put("id", a.id.toJsonString())
            put("label", a.label.toJsonString())
          })
        }.toJsonArray())
      })
    }.toJsonArray())
    t.fromCard?.let { c ->
      put("from_card", JsonObject(buildMap {
        put("service", c.service.toJsonString())
        put("name", c.name.toJsonString())
      }))
    }
    t.cardAction?.let { c ->
      put("card_action", JsonObject(buildMap {
        put("service", c.service.toJsonString())
        put("name", c.name.toJsonString())
        put("tool", c.tool.toJsonString())
        put("title", c.title.toJsonString())
        put("card_id", c.cardId.toJsonString())
        c.said?.let { put("said", it.toJsonString()) }
      }))
    }
  })



    fun setNote(note: String?) { state.value = state.value.copy(note = note) }
    /** Apply the reply's annotation and its text, clearing the pending annotation. */
    fun setAnnotation(note: app.actions3.InboundReply?, bot: String?) {
        state.value = state.value.copy(bot = bot ?: state.value.bot, annotation = note, pendingAnnotation = null)
    }

    /**
     * The user's reaction [text] on the line [lineId] (a bot's line): set, or cleared when it is set again; kept in
     * the snapshot and told to the server (…/turns/{turnId}/reactions, the line's seat for a say bubble).
     */
    fun updateNote(lineId: String, text: String, sync: SyncManager) {
        val replaced = state.value.lines.firstOrNull { it.id == lineId } ?: return
        // Setting the same reaction again clears it.
        val note = if (replaced.reactionYou == text) null else text
        // Shown at once; saved when told (at once too, unless a read is out), set again over a read answered before it.
        transformItem(lineId) { it.copy(reactionYou = note) }
        scope.launch { refreshing.withLock {
            transformItem(lineId) { it.copy(reactionYou = note) }
            saveSnapshot()
            try {
                sync.apiClient.reactToMessage(replaced.turnId, note, replaced.seg ?: 0)
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w("MonoRiver", "reaction not sent: " + e.javaClass.simpleName)
            }
        } }
    }

    // The text is the composer's draft: a shared text, or a mono://say link that doesn't send.
    fun setTitle(title: String) { state.value = state.value.copy(draft = title) }
    fun setImage(quote: Quote?) { state.value = state.value.copy(quote = quote) }

    /** Set the line a reply's quote is replying to. */
    fun setStatus(status: RegardingContext?) {
        state.value = state.value.copy(regarding = status)
    }

    /** Replace the inbound card on lines carrying the same original id, then save a snapshot. */
    fun updateReference(card: InboundCard) {
        val lines = state.value.lines.map {
            // A line with no inbound card yields null here, so it matches only when
            // card.originalId is also null.
            if (it.inbound?.originalId == card.originalId) it.copy(inbound = card) else it
        }
        state.value = state.value.copy(lines = lines)
        // The snapshot is taken after publishing, so it includes the replaced cards.
        saveSnapshot()
    }

    /** Replace matching shop cards on every line; publishes only when something changed. */
    fun updateMark(updated: app.shop.ListingState) {
        // Skipping the write when no line held a card with this name leaves the state and its
        // collectors untouched.
        var changed = false
        val lines = state.value.lines.map { line ->
            val cards = line.shopCards
            // Lines without cards, or without a card of this name, are kept as the same instance.
            if (cards.isNullOrEmpty() || cards.none { it.name == updated.name }) {
                line
            } else {
                changed = true
                line.copy(shopCards = cards.map { if (it.name == updated.name) updated else it })
            }
        }
        if (changed) {
            state.value = state.value.copy(lines = lines)
        }
    }

    /** Apply [transform] to the line with the given id. */
    fun transformItem(id: String?, transform: (RiverLine) -> RiverLine) {
        // Every line with this id is transformed, and the state is published even when none
        // matched.
        val lines = state.value.lines.map { if (it.id == id) transform(it) else it }
        state.value = state.value.copy(lines = lines)
    }

    fun appendRecent(refs: List<DraftAttachment>) {
    if (refs.isEmpty()) return
    val existing = state.value.draftAttachments
    val taken = existing.map { it.fileId }.toHashSet()
    // New references go first, duplicates by fileId are dropped, and only 20 are kept, so the
    // oldest existing ones fall off.
    val merged = (refs.filter { it.fileId !in taken } + existing).take(20)
    state.value = state.value.copy(draftAttachments = merged)
}


    /** Takes file [fileId] out of the draft. */
    fun removeAttachment(fileId: String) {
        state.value = state.value.copy(draftAttachments = state.value.draftAttachments.filter { it.fileId != fileId })
    }

    fun replaceSource(fileId:String, replacement: DraftAttachment)
                    {
    val current = state.value
    val updated = current.draftAttachments.map { if (it.fileId == fileId) replacement else it }
    state.value = current.copy(draftAttachments = updated)
}


    private val snapshotLock = kotlinx.coroutines.sync.Mutex()

    fun saveSnapshot(){
        scope.launch(Dispatchers.IO) {
        snapshotLock.withLock {
        // One write at a time; the last 120 lines are taken when the write runs, so each write holds the newest lines.
        val lines = state.value.lines.takeLast(120)
        // The snapshot is the JSON array of the lines, which init reads back.
        runCatching {
            baseFile.parentFile?.mkdirs()
            baseFile.writeText(JsonArray(lines.map { line2Json(it) }).toString(), Charsets.UTF_8)
        }
        }
    }
}

    // Writes the lines as one page file named after the newest line's timestamp.
fun savePages(lines: ArrayList<RiverLine>) {
    val dir = getPagesDir() ?: return
    // An empty list writes no file; a page with the same newest timestamp is overwritten.
    val ended = lines.maxOfOrNull { it.atMs } ?: return
    runCatching {
        dir.mkdirs()
        File(dir, "$backend-$ended.json").writeText(
            JsonArray(lines.map { line2Json(it) }).toString(),
            Charsets.UTF_8,
        )
    }
}

    /**
 * Where this backend's old pages are kept: "river-pages" next to the base file,
 * in a subfolder named after the base file when a directory name is set.
 */
fun getPagesDir(): File? {
    val conversations = baseFile.parentFile ?: return null
    if (dirName == null) return File(conversations, "river-pages")
    // Example: with baseFile /x/chat.md and a dirName set, pages go to /x/river-pages/chat.
    return File(File(conversations, "river-pages"), baseFile.name.substringBeforeLast("."))
}

     fun incrementRevision() {
    state.value = state.value.copy(
        backToEndTick = state.value.backToEndTick + 1
    )
}

    fun send(
        text: String,
        sync: SyncManager,
        matterId: String? = null,
        sequence: Int? = null,
    ) {
        val trimmed = text.trim()
        // Attachments that finished without error travel with this line.
        val ready = state.value.draftAttachments.filter { it.failedUri == null && !it.uploading }
        // Blank text with no ready attachment returns before any state changes.
        if (trimmed.isEmpty() && ready.isEmpty()) {
            return
        }

        val target = state.value.regarding
        // An explicit matterId overrides the reply target's.
        val resolvedMatterId = matterId ?: target?.matterId
        // An explicit quote wins. Otherwise the reply target supplies one.
        var quote = state.value.quote
        if (quote == null) {
            quote = if (target != null) Quote(target.label, target.title) else null
        }
        // Locale.ROOT keeps the lowercasing independent of the device locale. A UUID with its
        // dashes removed leaves 32 hex characters, so an id looks like "tn_" followed by 32
        // characters, and the line id is "you_tn_…".
        val correlationId = "tn_" + UUID.randomUUID().toString().replace("-", "").lowercase(Locale.ROOT)
        val lineId = "you_" + correlationId
        val contextRef = target?.refId
        // Lines of the "mono" assistant carry no assistant key.
        val lineAssistantKey = if (backend == "mono") null else backend
        val createdAt = System.currentTimeMillis()
        val line = RiverLine(
            id = lineId,
            who = Who.you,
            text = trimmed,
            turnId = correlationId,
            matterId = resolvedMatterId,
            regardingRefId = contextRef,
            bot = lineAssistantKey,
            atMs = createdAt,
            attachments = ready,
            quote = quote,
            seg = sequence,
        )

        val current = state.value
        // This is the complement of ready: errored or still-uploading attachments stay pending,
        // and the ready ones move into the line.
        val kept = state.value.draftAttachments.filter { it.failedUri != null || it.uploading }
        state.value = current.copy(
            lines = state.value.lines + line,
            draft = "",
            draftAttachments = kept,
            quote = null,
            regarding = null,
            backToEndTick = state.value.backToEndTick + 1,
        )
        // The line is in state and saved before sendLine runs.
        saveSnapshot()
        sendLine(line, sync)
    }

    /** Sends your unsent [line] again (its Retry in the river): it is marked sent and goes out as before. */
    fun retry(line: RiverLine, sync: SyncManager) {
        if (line.who != Who.you || line.id in pendingIds) return
        transformItem(line.id) { it.copy(unsent = null) }
        state.value = state.value.copy(replyProblem = null)
        sendLine(line, sync)
    }

    /** A bot line's action from its card, on [view]: "copy" puts its text on the clipboard, "quote" makes it the next turn's quote. */
    fun perform(view: android.view.View, line: RiverLine, sync: SyncManager, action: Any?) {
        when (action) {
            "copy" -> {
                val clipboard = view.context.getSystemService(android.content.ClipboardManager::class.java) ?: return
                clipboard.setPrimaryClip(android.content.ClipData.newPlainText("Mono", line.text))
            }
            "quote" -> setImage(Quote(line.bot ?: backend, line.text))
        }
    }

    /** A file of a line handed back to the draft (a tap on a line's attachment): it is attached to the next turn. */
    fun handle(value: Any?) {
        if (value is DraftAttachment) appendRecent(listOf(value))
    }

    /** The name Java and the tools call send by. */
    fun addTurn(text: String, sync: SyncManager, matterId: String? = null, sequence: Int? = null) = send(text, sync, matterId, sequence)

    // Sends the line as a turn and streams the reply into the river while the scope lives.
    private fun sendLine(line: RiverLine, sync: SyncManager) {
        pendingIds.add(line.id)
        sends++
        state.value = state.value.copy(thinking = Thinking(), replyProblem = null)
        scope.launch { streamTurn(line, sync) }
    }

    /**
     * Sends [line] as a turn (…/conversations/{bot}/turns) and applies the turn's events as they come:
     * `run` names the run, each `say` adds its delta to the reply bubble of its segment, `doing` and `eta`
     * fill the thinking line, `file` adds a made file, `phone` an ask handed back, `error` and `done` end it.
     */
    suspend fun streamTurn(line: RiverLine, sync: SyncManager) {
        try {
            sync.apiClient.streamTurn(backend, line.text, line.attachments.map { it.fileId }, line.turnId, line.quote)
                .collect { event -> applyTurnEvent(event, line) }
        } catch (e: ApiError) {
            Log.w("MonoRiver", "turn stream ApiError status=${e.status} code=${e.code}")
            // A turn the server never took is marked unsent, so it stays in front of the history.
            if (state.value.lines.none { it.turnId == line.turnId && it.who == Who.it }) {
                transformItem(line.id) { it.copy(unsent = if (e.code == "NETWORK") SyncStatus.Offline else SyncStatus.Failed) }
            }
            state.value = state.value.copy(replyProblem = errorMessageFor(e.code))
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w("MonoRiver", "turn stream interrupted: " + e.javaClass.simpleName)
            transformItem(line.id) { it.copy(unsent = SyncStatus.Interrupted) }
            state.value = state.value.copy(replyProblem = errorMessageFor(""))
        } finally {
            pendingIds.remove(line.id)
            state.value = state.value.copy(thinking = null, writingLineId = null, writingStartedMs = null)
            saveSnapshot()
        }
    }

    // The turn's events as its parser (AppEvent.Companion) reads them.
    private fun applyTurnEvent(event: SseEvent, line: RiverLine) {
        // A file, an ask handed back, the morning brief or a key offered rides on the turn's last reply line (a new
        // one when the turn has none yet).
        fun onLastReply(change: (RiverLine) -> RiverLine) {
            val last = state.value.lines.lastOrNull { it.turnId == line.turnId && it.who == Who.it }
            if (last != null) transformItem(last.id, change)
            else state.value = state.value.copy(lines = state.value.lines + change(RiverLine("it_${line.turnId}", Who.it, "", line.turnId, bot = line.bot)))
        }
        when (val e = app.model2.AppEvent.Companion.parseEvent(event)) {
            is app.model2.Run -> transformItem(line.id) { it.copy(runId = e.runId.ifEmpty { null }, matterId = it.matterId ?: e.matterId) }
            is app.model2.SayEvent -> appendSay(line, e.seg, e.delta, e.part)
            is app.model2.TextEvent -> appendSay(line, 1, e.delta, null)
            is app.model2.DoingEvent -> state.value = state.value.copy(thinking = (state.value.thinking ?: Thinking()).copy(doing = e.line.ifEmpty { null }))
            is app.model2.Eta -> state.value = state.value.copy(thinking = (state.value.thinking ?: Thinking()).copy(
                etaMinutes = e.etaMinutes, etaLine = e.line))
            is app.model2.FileEvent -> {
                val file = e.file.takeIf { it.fileId.isNotEmpty() } ?: return
                onLastReply { it.copy(files = it.files + file) }
            }
            is app.model2.PhoneAskEvent -> onLastReply { it.copy(phoneAsk = e.ask) }
            is app.model2.Brief -> onLastReply { it.copy(brief = e) }
            is app.model2.VaultOfferEvent -> onLastReply { it.copy(vaultOffer = e.offer) }
            is app.model2.Error -> state.value = state.value.copy(replyProblem = errorMessageFor(e.code))
            is app.model2.DoneEvent -> state.value = state.value.copy(thinking = null, writingLineId = null, writingStartedMs = null)
            else -> {}
        }
    }

    // Each say adds its delta to the reply bubble of its segment, named as history names them: say_<turnId>_<seg>.
    private fun appendSay(line: RiverLine, seg: Int, delta: String, part: String?) {
        val id = "say_${line.turnId}_$seg"
        val current = state.value
        val runId = current.lines.firstOrNull { it.id == line.id }?.runId
        val lines = if (current.lines.any { it.id == id }) {
            current.lines.map { if (it.id == id) it.copy(text = it.text + delta) else it }
        } else {
            current.lines + RiverLine(id, Who.it, delta, line.turnId, runId = runId, matterId = line.matterId,
                part = part, seg = seg, bot = line.bot)
        }
        state.value = current.copy(
            lines = lines,
            thinking = null,
            writingLineId = id,
            writingStartedMs = current.writingStartedMs ?: System.currentTimeMillis(),
        )
    }

    fun errorMessageFor(code: String): String {
        when (code) {
            "FREE_DAILY_TALKS_USED" ->
                return "Your thinking for today has run out. We can continue once it refreshes."
            "THINKING_OUT_TODAY" ->
                return "Your thinking for today has run out. We can continue once it refreshes."
            "UNAUTHORIZED" ->
                return "Your session expired. Sign in again to keep going."
            "FREE_MONTH_USED" ->
                return "I've used up the thinking that came with your book, so I can't answer right now. With membership, I'm right back."
            "THINKING_OUT" ->
                return "I've used up this month's thinking. Everything stays where it is until it refreshes."
        }
        // Unknown codes, including empty ones, get this generic text.
        return "That didn't go through right now. Try again in a moment."
    }

    /** A run started elsewhere (a push, a mono://river link): the river shows it as thinking until it answers. */
    fun noteRunStarted(runId: String) {
        state.value = state.value.copy(thinking = state.value.thinking ?: Thinking(), focusRun = runId)
    }

    /** A run that an answer to a choice started (app.files2.shareChoice): the answer's [caption] stands as a note over it, then it thinks. */
    fun attach(runId: String, caption: String, @Suppress("UNUSED_PARAMETER") sync: SyncManager) {
        if (caption.isNotEmpty()) state.value = state.value.copy(lines = state.value.lines + RiverLine(who = Who.note, text = caption, runId = runId))
        noteRunStarted(runId)
    }

    // Forgets the armed follows, resets the screen state and deletes the chat file.
    fun reset() {
        pendingIds.clear()
        state.value = ChatUiState(backend)
        // The result of delete() is ignored, so a missing file is not an error.
        baseFile.delete()
    }

    /**
     * Loads up to [page] lines older than the oldest one shown: from the server when signed in (saved as a page
     * file for later), else from the page files kept here. Gives how many lines came.
     */
    suspend fun loadOlderPages(sync: SyncManager, page: Int): Int {
        // Only one earlier-page load runs at a time.
        if (state.value.loadingEarlier) return 0
        val chatId = lookupLabel(sync) ?: return 0
        // Lines with a zero timestamp and unsent lines are skipped; with no such dated line, every
        // saved or fetched exchange counts as older.
        val oldest = state.value.lines.firstOrNull { it.atMs > 0 && it.unsent == null }?.atMs ?: Long.MAX_VALUE
        state.value = state.value.copy(loadingEarlier = true)
        if (sync.isLoggedIn) {
            try {
                val fetchedPage = sync.apiClient.getConversation(chatId, before = oldest.takeIf { it != Long.MAX_VALUE }, limit = page)
                val fetched = buildItems(fetchedPage.exchanges.sortedBy { it.atMs }, sync)
                // Fetched exchanges already on screen are matched by turnId and dropped.
                val seen = state.value.lines.map { it.turnId }.toSet()
                val older = fetched.filterTo(ArrayList()) { it.turnId !in seen }
                if (older.isNotEmpty()) savePages(older)
                state.value = state.value.copy(
                    lines = older + state.value.lines,
                    hasEarlier = fetchedPage.more || hasExpiredFile(oldest),
                    loadingEarlier = false,
                )
                saveSnapshot()
                return older.size
            } catch (e: kotlinx.coroutines.CancellationException) {
                state.value = state.value.copy(loadingEarlier = false)
                throw e
            } catch (_: Exception) {}
        }
        // Fall back to the locally saved pages older than the oldest line on screen,
        // stopping once enough new lines were collected.
        val seen = state.value.lines.map { it.id }.toSet()
        val seenTurns = state.value.lines.map { it.turnId }.toSet()
        val fresh = ArrayList<RiverLine>()
        for (file in getPagesDir()
            ?.listFiles()
            ?.filter { it.name.startsWith("$backend-") && it.name.endsWith(".json") }
            ?.sortedByDescending { it.name }
            .orEmpty()) {
            val started = file.name.removePrefix("$backend-").removeSuffix(".json").toLongOrNull() ?: continue
            // Page files are named after their newest line, so a page at or after the oldest shown
            // line holds nothing older.
            if (started >= oldest) continue
            // An unreadable or malformed page counts as empty.
            val lines = runCatching {
                codec.parseToJsonElement(file.readText(Charsets.UTF_8)).jsonArray
                    .mapNotNull { (it as? JsonObject)?.let(::parse) }
            }.getOrDefault(emptyList())
            val news = lines.filter { it.atMs < oldest && it.id !in seen && it.turnId !in seenTurns }
            if (news.isNotEmpty()) {
                fresh.addAll(news)
                // A whole page is added before this check, so the result can exceed the requested page
                // size.
                if (fresh.size >= page) break
            }
        }
        val older = fresh.sortedBy { it.atMs }
        state.value = state.value.copy(
            lines = older + state.value.lines,
            hasEarlier = older.isNotEmpty() && hasExpiredFile(older.first().atMs),
            loadingEarlier = false,
        )
        return older.size
    }

    /**
     * Reads the newest [page] turns from the server in place of the lines shown (lines that never reached it stay
     * in front); left for later while a reply is on its way. A failed read keeps what is shown.
     */
    suspend fun refreshFromNetwork(sync: SyncManager, page: Int) { refreshing.withLock {
        if (!sync.isLoggedIn) return
        if (pendingIds.isNotEmpty()) {
            active = true
            return
        }
        val chatId = lookupLabel(sync) ?: return
        state.value = state.value.copy(hydrating = true)
        try {
            val sent = sends
            val recent = sync.apiClient.getConversation(chatId, before = null, limit = page)
            // Replies still pending, or a turn sent while the read was out: leave the lines alone and refresh later.
            if (pendingIds.isNotEmpty() || sends != sent) {
                active = true
                state.value = state.value.copy(hydrating = false)
                return
            }
            // The history holds no brief (it comes only in the turn's stream), so a line keeps the brief it shows.
            val fresh = buildItems(recent.exchanges.sortedBy { it.atMs }, sync).map { f -> f.copy(brief = state.value.lines.firstOrNull { it.id == f.id }?.brief) }
            // Lines of the user that failed to send and have no server turn yet are kept, placed
            // ahead of the fresh server lines.
            val failed = state.value.lines.filter {
                it.who == Who.you && it.unsent != null && fresh.none { global -> global.turnId == it.turnId }
            }
            val merged = failed + fresh
            val before = state.value.lines.lastOrNull { it.who == Who.it }
            val after = merged.lastOrNull { it.who == Who.it }
            val anotherTurn = after != null && before != null && after.turnId != before.turnId
            val current = state.value
            // A new last Who.it turn moves the writing marker to its line; the same turn keeps
            // the marker only if it was on the old line, whose id may differ after rebuilding.
            val writing = when {
                anotherTurn -> after!!.id
                after != null && before != null && after.turnId == before.turnId && current.writingLineId == before.id -> after.id
                else -> current.writingLineId
            }
            // The writing timer restarts only when a different turn became the last one.
            val writingStarted = if (anotherTurn) System.currentTimeMillis() else current.writingStartedMs
            active = false
            state.value = current.copy(
                lines = merged,
                writingLineId = writing,
                writingStartedMs = writingStarted,
                hasEarlier = recent.more,
                hydrating = false,
            )
            sync.analytics.removeByIds(recent.exchanges.map { it.runId })
            saveSnapshot()
            return
        } catch (e: kotlinx.coroutines.CancellationException) {
            state.value = state.value.copy(hydrating = false)
            throw e
        } catch (_: Exception) {
            // A failed refresh keeps the current history on screen.
        }
        state.value = state.value.copy(hydrating = false)
    } }

    /** Rebuilds the river's lines from the stored turns [roles] (oldest first). */
    fun buildItems(roles: List<app.model2.Exchange>, sync: SyncManager): ArrayList<RiverLine> {
        val items = ArrayList<RiverLine>()
        // One divider per matter, titled from the matter list; no title, no divider.
        val seenMatters = HashSet<String>()
        for (t in roles) {
            // add() is false for a repeated id, so only a matter's first turn can get a divider;
            // if that title is blank, later turns of the matter get none either.
            if (t.matterId != null && seenMatters.add(t.matterId)) {
                val title = sync.matterList.value.firstOrNull { it.matterId == t.matterId }?.title
                if (!title.isNullOrBlank()) {
                    items += RiverLine("head_${t.matterId}", Who.head(title), "", "head_${t.matterId}", matterId = t.matterId, atMs = t.atMs)
                }
            }
            // Attachments are not kept on the turns, so they last only while the user's line of the
            // same turn is on screen.
            val lived = state.value.lines.firstOrNull { it.who == Who.you && it.turnId == t.turnId }
            // A turn that answered a choice gets no bubble of its own.
            if (t.fromChoice == null && (t.said.isNotEmpty() || !lived?.attachments.isNullOrEmpty())) {
                items += RiverLine("you_${t.turnId}", Who.you, t.said, t.turnId, runId = t.runId.takeIf { it.isNotEmpty() }, matterId = t.matterId,
                    bot = t.bot,
                    attachments = lived?.attachments ?: emptyList(),
                    quote = t.quote,
                    reactionIt = t.reactions.it,
                    fromChoice = t.fromChoice, fromCard = t.fromCard, atMs = t.atMs)
            }
            // One bubble per say event, numbered from 1 (say_T_1, say_T_2…), each with its own reaction.
            for ((k, s) in t.says.withIndex()) {
                items += RiverLine("say_${t.turnId}_${k + 1}", Who.it, s.text, t.turnId, runId = t.runId.takeIf { it.isNotEmpty() },
                    matterId = s.matterId ?: t.matterId, reactionYou = t.reactions.says[k + 1], part = s.part, seg = k + 1,
                    bot = t.bot?.takeIf { !it.startsWith("grp_") }, atMs = s.at ?: t.atMs)
            }
            // Every speaker but the last gets its own bubble; the last one carries the turn's cards.
            val sp = t.speakers
            if (sp.isNotEmpty()) {
                for ((si, s) in sp.dropLast(1).withIndex()) {
                    items += RiverLine("it_${t.turnId}_sp_$si", Who.it, s.text, t.turnId, runId = t.runId.takeIf { it.isNotEmpty() }, matterId = t.matterId,
                        bot = s.bot, speakerName = s.name.takeIf { it.isNotBlank() }, atMs = t.atMs)
                }
                val last = sp.last()
                // The last speaker takes the id the reply bubble would use, so a turn's main bubble
                // keeps its id either way.
                items += RiverLine("it_${t.turnId}", Who.it, last.text, t.turnId, runId = t.runId.takeIf { it.isNotEmpty() }, matterId = t.matterId,
                    bot = last.bot, speakerName = last.name.takeIf { it.isNotBlank() },
                    pages = t.pages, shopCards = t.shopCards, receiptLines = t.receiptLines,
                    files = t.files, botCard = t.botCard, groupCard = t.groupCard,
                    reactionYou = t.reactions.you, mails = t.mails, webs = t.webs, partners = t.partners,
                    choices = t.choices, emergency = t.emergency, phoneAsk = t.phoneAsk, vaultOffer = t.vaultOffer, selfChanges = t.selfChanges,
                    inbound = t.inbound, talkCard = t.talkCard, envelope = t.envelope,
                    connectOffer = t.connect, appCards = t.appCards, worksOffers = t.worksOffers,
                    cardAction = t.cardAction, atMs = t.atMs)
                continue
            }
            // Otherwise the turn gets its bubble only when it has a reply or any card (pages and receipt
            // lines alone give none).
            if (t.reply.isNotEmpty() || t.files.isNotEmpty() || t.botCard != null || t.groupCard != null || t.choices.isNotEmpty() || t.emergency != null || t.inbound != null || t.talkCard != null || t.envelope != null || t.mails.isNotEmpty() || t.webs.isNotEmpty() || t.partners.isNotEmpty() || t.connect != null || t.phoneAsk != null || t.vaultOffer != null || t.selfChanges.isNotEmpty() || t.appCards.isNotEmpty() || t.worksOffers.isNotEmpty() || t.shopCards.isNotEmpty() || t.cardAction != null) {
                items += RiverLine("it_${t.turnId}", Who.it, t.reply, t.turnId, runId = t.runId.takeIf { it.isNotEmpty() }, matterId = t.matterId,
                    webs = t.webs, mails = t.mails, files = t.files,
                    pages = t.pages, shopCards = t.shopCards, receiptLines = t.receiptLines,
                    botCard = t.botCard, groupCard = t.groupCard,
                    bot = t.bot?.takeUnless { it.startsWith("grp_") },
                    choices = t.choices, reactionYou = t.reactions.you,
                    emergency = t.emergency, inbound = t.inbound, talkCard = t.talkCard, envelope = t.envelope,
                    partners = t.partners, connectOffer = t.connect,
                    phoneAsk = t.phoneAsk, vaultOffer = t.vaultOffer, selfChanges = t.selfChanges,
                    appCards = t.appCards, worksOffers = t.worksOffers,
                    cardAction = t.cardAction, atMs = t.atMs)
            }
        }
        return items
    }

    /** The id this river's history goes by: the backend itself, or in a shop, the crew member that has it as its role. */
    suspend fun lookupLabel(sync: SyncManager): String? {
        val dir = dirName ?: return backend
        // The cached shop is used first and is fetched only when it is missing; null when neither gives one.
        val shop = sync.shop.shops.value[dir] ?: sync.shop.fetchShop(dir) ?: return null
        return shop.crew.filterIsInstance<app.shop.ShopCrewMember>().firstOrNull { it.role == backend }?.crewId
    }

    // True when the pages dir holds a `<backend>-<time>.json` file older than [before].
    fun hasExpiredFile(before: Long) =
        getPagesDir()?.listFiles()?.any { f ->
            f.name.startsWith("$backend-") && f.name.endsWith(".json") &&
                (f.name.removePrefix("$backend-").removeSuffix(".json").toLongOrNull()
                    ?: Long.MAX_VALUE) < before
        } == true

    companion object {
        /**
         * [streamTurn] in the frame form that LoadContinuation re-enters: the owner's turn streams when the line and the
         * services object are given; a frame resumed with nulls has nothing left to start.
         */
        @JvmStatic
        suspend fun streamTurn(owner: MessageJson, line: RiverLine?, sync: SyncManager?, message: ChatMessage?) {
            if (line != null && sync != null) owner.streamTurn(line, sync)
        }

        /** The loading line while a path resolves. */
        fun loadingMessage(path: String): String {
            // Only a trailing ".md" is removed, so "people/x.md" gives "Reading about x…".
            val p = path.removeSuffix(".md")
            return when {
                p == "me" -> "Reading about you…"
                p == "tastes" -> "Reading your tastes…"
                p == "rhythms" -> "Reading your rhythms…"
                p == "mono" -> "Checking its notes…"
                p.startsWith("days/") -> "Reading " + p.substringAfter("days/") + "…"
                p.startsWith("people/") -> "Reading about " + p.substringAfter("people/") + "…"
                p.startsWith("threads/") -> "Reading " + p.substringAfter("threads/") + "…"
                p.startsWith("places/") -> "Reading about " + p.substringAfter("places/") + "…"
                else -> "Reading ${fileStem(path)}…"
            }
        }

        /**
         * Returns null only when "who" is missing, JSON null, not a primitive, or not one of the
         * known forms. Every other field falls back to null, an empty value or a default.
         * Malformed nested entries are dropped one at a time rather than failing the line.
         */
        fun parse(c: JsonObject): RiverLine? {
            val raw = c["who"] as? JsonPrimitive ?: return null
            // contentOrNull gives null for JSON null. A number or boolean gives its text, which
            // then matches no branch.
            val who = raw.contentOrNull ?: return null
            val sender = when {
                who == "you" -> Who.you
                who == "it" -> Who.it
                who == "note" -> Who.note
                // The exact names are tested before the prefix. Everything after "head:" is passed
                // on as is, so "head:" alone gives an empty head name.
                who.startsWith("head:") -> Who.head(who.removePrefix("head:"))
                else -> return null
            }
            // String arrays: entries that are not strings are skipped.
            val pages = (c["pages"] as? JsonArray)?.mapNotNull { el ->
                (el as? JsonPrimitive)?.contentOrNull
            }.orEmpty()
            val receipts = (c["receipts"] as? JsonArray)?.mapNotNull { el ->
                (el as? JsonPrimitive)?.contentOrNull
            }.orEmpty()
            // Entries that are not objects or lack file_id are skipped. v defaults to 1, name to
            // an empty string and kind to "other". A v that is not a valid Int also falls back to
            // 1.
            val files = (c["files"] as? JsonArray)?.mapNotNull { el ->
                val o = el as? JsonObject ?: return@mapNotNull null
                FileMade(
                    fileId = (o["file_id"] as? JsonPrimitive)?.contentOrNull ?: return@mapNotNull null,
                    v = (o["v"] as? JsonPrimitive)?.intOrNull ?: 1,
                    name = (o["name"] as? JsonPrimitive)?.contentOrNull.orEmpty(),
                    kind = (o["kind"] as? JsonPrimitive)?.contentOrNull ?: "other",
                    note = (o["note"] as? JsonPrimitive)?.contentOrNull,
                    imageSet = (o["image_set"] as? JsonPrimitive)?.contentOrNull,
                )
            }.orEmpty()
            // Unlike files, an attachment also needs a name, or it is dropped. version defaults to
            // 1 and ext to an empty string.
            val attachments = (c["attachments"] as? JsonArray)?.mapNotNull { el ->
                val o = el as? JsonObject ?: return@mapNotNull null
                DraftAttachment(
                    fileId = (o["file_id"] as? JsonPrimitive)?.contentOrNull ?: return@mapNotNull null,
                    name = (o["name"] as? JsonPrimitive)?.contentOrNull ?: return@mapNotNull null,
                    kind = (o["kind"] as? JsonPrimitive)?.contentOrNull ?: "other",
                    ext = (o["ext"] as? JsonPrimitive)?.contentOrNull.orEmpty(),
                    version = (o["version"] as? JsonPrimitive)?.intOrNull ?: 1,
                    pinnedVersion = (o["pinned_version"] as? JsonPrimitive)?.intOrNull,
                    localThumbPath = (o["thumb"] as? JsonPrimitive)?.contentOrNull,
                )
            }.orEmpty()
            // A bot_card object without a state yields no card at all, even when its other fields
            // are present.
            val botCard = (c["bot_card"] as? JsonObject)?.let { b ->
                BotCard(
                    state = (b["state"] as? JsonPrimitive)?.contentOrNull ?: return@let null,
                    slug = (b["slug"] as? JsonPrimitive)?.contentOrNull,
                    name = (b["name"] as? JsonPrimitive)?.contentOrNull,
                    purpose = (b["purpose"] as? JsonPrimitive)?.contentOrNull,
                    mailbox = (b["mailbox"] as? JsonPrimitive)?.contentOrNull,
                )
            }
            // Both state and group_id are required for a group card. Member entries go through the
            // same string filtering as pages.
            val groupCard = (c["group_card"] as? JsonObject)?.let { g ->
                GroupEvent(
                    (g["state"] as? JsonPrimitive)?.contentOrNull ?: return@let null,
                    (g["group_id"] as? JsonPrimitive)?.contentOrNull ?: return@let null,
                    (g["name"] as? JsonPrimitive)?.contentOrNull.orEmpty(),
                    (g["members"] as? JsonArray)?.mapNotNull { el ->
                        (el as? JsonPrimitive)?.contentOrNull
                    }.orEmpty(),
                )
            }
            // A quote needs both from and text; with either missing, the line has no quote.
            val quote = (c["quote"] as? JsonObject)?.let { q ->
                Quote(
                    from = (q["from"] as? JsonPrimitive)?.contentOrNull ?: return@let null,
                    text = (q["text"] as? JsonPrimitive)?.contentOrNull ?: return@let null,
                )
            }
            // The raw element is passed through, so this may be null or any JSON type.
            val choices = PollParser.parsePolls(c["choices"]) as List<Choice>
            // A line with no id gets a fresh random UUID. Parsing the same JSON twice therefore
            // gives lines with different ids, which are not equal as data class values.
            return RiverLine(
                id = (c["id"] as? JsonPrimitive)?.contentOrNull ?: UUID.randomUUID().toString(),
                who = sender,
                text = (c["text"] as? JsonPrimitive)?.contentOrNull.orEmpty(),
                turnId = (c["turn_id"] as? JsonPrimitive)?.contentOrNull.orEmpty(),
                runId = (c["run_id"] as? JsonPrimitive)?.contentOrNull,
                matterId = (c["matter_id"] as? JsonPrimitive)?.contentOrNull,
                regardingRefId = (c["regarding_ref_id"] as? JsonPrimitive)?.contentOrNull,
                headOf = (c["head_of"] as? JsonPrimitive)?.contentOrNull,
                part = (c["part"] as? JsonPrimitive)?.contentOrNull,
                seg = (c["seg"] as? JsonPrimitive)?.intOrNull,
                // On an It line, a bot value that isGroupId accepts is dropped.
                bot = (c["bot"] as? JsonPrimitive)?.contentOrNull?.let {
                    // This compares against sender, so the who mapping above must run first. The
                    // bot value is kept unchanged for every other sender.
                    if (sender == Who.it && ChatGroupParser.isGroupId(it)) null else it
                },
                speakerName = (c["speaker_name"] as? JsonPrimitive)?.contentOrNull,
                atMs = (c["at_ms"] as? JsonPrimitive)?.longOrNull ?: 0L,
                pages = pages,
                receiptLines = (c["receipt_lines"] as? JsonPrimitive)?.intOrNull,
                receipts = receipts,
                files = files,
                attachments = attachments,
                botCard = botCard,
                groupCard = groupCard,
                quote = quote,
                reactionYou = (c["reaction_you"] as? JsonPrimitive)?.contentOrNull,
                reactionIt = (c["reaction_it"] as? JsonPrimitive)?.contentOrNull,
                choices = choices,
                fromChoice = (c["from_choice"] as? JsonPrimitive)?.contentOrNull,
                emergency = (c["emergency"] as? JsonObject)?.let { NumberFieldReader.parseNumber(it) },
                inbound = (c["inbound"] as? JsonObject)?.let { ReplyDraftParser.parseDraft(it) },
                talkCard = (c["talk_card"] as? JsonObject)?.let { CallParser.parseCall(it) },
                envelope = (c["envelope"] as? JsonObject)?.let { EnvelopeParser.parseEnvelope(it) },
                mails = (c["mails"] as? JsonArray)?.mapNotNull { el ->
                    (el as? JsonObject)?.let { ForwardedMessageParser.parseForwarded(it) }
                }.orEmpty(),
                webs = (c["webs"] as? JsonArray)?.mapNotNull { el ->
                    (el as? JsonObject)?.let { GoalOutcomeParser.parseGoalOutcome(it) }
                }.orEmpty(),
                partners = (c["partners"] as? JsonArray)?.mapNotNull { el ->
                    (el as? JsonObject)?.let { TranscriptParser.parseTranscript(it) }
                }.orEmpty(),
                connectOffer = (c["connect_offer"] as? JsonObject)?.let { ConnectOfferParser.parseConnectOffer(it) },
                phoneAsk = (c["phone_ask"] as? JsonObject)?.let { PhoneAsk.parse(it) },
                vaultOffer = (c["vault_offer"] as? JsonObject)?.let { CredentialParser.parseCredential(it) },
                selfChanges = (c["self_changes"] as? JsonArray)?.mapNotNull { el ->
                    (el as? JsonObject)?.let { SelfChange.parse(it) }
                }.orEmpty(),
                appCards = (c["app_cards"] as? JsonArray)?.mapNotNull { el ->
                    (el as? JsonObject)?.let { UiCardParser.parseCard(it) }
                }.orEmpty(),
                worksOffers = (c["works_offers"] as? JsonArray)?.mapNotNull { el ->
                    val o = el as? JsonObject ?: return@mapNotNull null
                    // An offer needs offer_id and text. A missing at_ms becomes 0, as for the line
                    // itself.
                    WorksOffer(
                        offerId = (o["offer_id"] as? JsonPrimitive)?.contentOrNull ?: return@mapNotNull null,
                        text = (o["text"] as? JsonPrimitive)?.contentOrNull ?: return@mapNotNull null,
                        detail = (o["detail"] as? JsonPrimitive)?.contentOrNull,
                        actions = (o["actions"] as? JsonArray)?.mapNotNull { a ->
                            val w = a as? JsonObject ?: return@mapNotNull null
                            // The bare return@mapNotNull here binds to the innermost mapNotNull,
                            // the one over actions. An action without an id or label drops only
                            // that action, never the whole offer.
                            WorkAction(
                                (w["id"] as? JsonPrimitive)?.contentOrNull ?: return@mapNotNull null,
                                (w["label"] as? JsonPrimitive)?.contentOrNull ?: return@mapNotNull null,
                            )
                        }.orEmpty(),
                        atMs = (o["at_ms"] as? JsonPrimitive)?.longOrNull ?: 0L,
                        state = null,
                    )
                }.orEmpty(),
                clocked = null,
                // The name falls back to the service when absent.
                fromCard = (c["from_card"] as? JsonObject)?.let { f ->
                    val service = (f["service"] as? JsonPrimitive)?.contentOrNull ?: return@let null
                    // A from_card without a service yields no card.
                    FromCard(service,
                        (f["name"] as? JsonPrimitive)?.contentOrNull ?: service)
                },
                cardAction = (c["card_action"] as? JsonObject)?.let { k ->
                    val service = (k["service"] as? JsonPrimitive)?.contentOrNull ?: return@let null
                    // service and tool are required. serviceName falls back to service, and title
                    // and cardId fall back to an empty string.
                    CardAction(
                        service = service,
                        tool = (k["tool"] as? JsonPrimitive)?.contentOrNull ?: return@let null,
                        name = (k["name"] as? JsonPrimitive)?.contentOrNull ?: service,
                        title = (k["title"] as? JsonPrimitive)?.contentOrNull ?: "",
                        cardId = (k["card_id"] as? JsonPrimitive)?.contentOrNull ?: "",
                        said = (k["said"] as? JsonPrimitive)?.contentOrNull,
                    )
                },
                refusedCode = (c["refused_code"] as? JsonPrimitive)?.contentOrNull,
                audioSeconds = (c["audio_seconds"] as? JsonPrimitive)?.intOrNull,
            )
        }
    }
}