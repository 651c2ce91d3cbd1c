/*
 * Keeps one chat's screen state in a MutableStateFlow and folds a reply's streamed events into it.
 * applyEvent takes each event for a ChatMessage that is still being built. Status events rewrite
 * the thinking line. Content events gather on the message until ItemCompleted or TurnEnded turns
 * them into one assistant ChatItem, and while the message has an open item they go to that item
 * instead. startFetch polls the conversation until a sent turn has its reply, and scheduleFollow
 * arms a follow for a matter. Both use pendingIds as a shared guard: an id already in it is not
 * started again.
 */
package app.chat

import app.actions3.InboundCard
import app.card.AppCard
import app.card.CardAction
import app.card.FromCard
import app.model.Quote
import app.model2.BotCard
import app.model2.ConnectOffer
import app.model2.EmergencyCall
import app.model2.EnvelopeSigned
import app.model2.FileMade
import app.model2.GroupEvent
import app.model2.MailSent
import app.model2.PartnerExchange
import app.model2.PhoneAsk
import app.model2.SelfChange
import app.model2.TalkCard
import app.model2.VaultOffer
import app.model2.WebSeen
import app.work.WorkAction
import app.work.WorksOffer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import app.actions3.InboundReply
import app.brain.fileStem
import app.shop.ListingState
import kotlinx.coroutines.flow.MutableStateFlow
import android.util.Log
import app.actions2.ResumableTask
import app.model2.*
import app.paint.Localizer
import app.text.cleanText
import kotlinx.coroutines.launch
import java.io.File
import json.EventSink
import json.JsonValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

// One chat with one backend: its River state, its file and its running follows.
class MessageJson(
    val backend: String,
    val baseFile: File,          // conversation file
    val scope: CoroutineScope,
    val dirName: String? = null, // id of the shop this chat belongs to, or null
    val codec: EventSink,
) {
    var count: Int = 0
    // Set when a refresh was skipped because replies were still pending.
    var active: Boolean = false
    private var loaded = false
    /**
     * The scroll position and the end flag can be read from outside, but only this class can
     * change them.
     */
    var scrollIndex = 0
        private set
    var scrollOffset = 0
        private set
    var atEnd = false
        private set

    /**
     * Every method here replaces the value with a copy and never mutates it in place, so
     * collectors of uiState see each change as a new value.
     */
    val state = MutableStateFlow(ChatUiState(backend))
    /**
     * A read-only view of state for observers; writes go through state inside this class.
     */
    val uiState: StateFlow<ChatUiState> = state.asStateFlow()
    // Ids of the follows already armed; a second one for the same id is refused.
    val pendingIds = HashSet<String>()

    // Applies streamed chat events to the message being built and to the chat UI state.
    /**
     * Apply one stream event to the message and the chat state. While the message has an open
     * item ([ChatMessage.redirectId]), content events are forwarded to that item instead of being
     * collected on the message.
     */
    fun applyEvent(event: ChatEvent, message: ChatMessage, sync: MessageSyncer) {
        // Each branch does one of three things: it updates the thinking line, gathers content on
        // message, or adds or patches items. Branches that forward to the redirect item mostly
        // return early, so the same content is not also gathered on the message.
        when (event) {
            is Run -> {
                // agentId is a var because when the event names no agent, it falls back below to
                // the agent already on the thinking line, so a label change keeps the previous
                // agent shown.
                var agentId = event.agentId
                message.rememberRun(event.runId)
                // The message keeps the first agent it learns; a later Run naming another agent
                // does not replace it.
                if (agentId != null && message.agentId == null) {
                    message.agentId = agentId
                }
                updateItem(message.lineId, EventPatch(event, 26))
                val cur = state.value
                val baseThinking = state.value.thinking ?: ThinkingState()
                val label = event.label
                if (agentId == null) {
                    agentId = state.value.thinking?.agentId
                }
                state.value = cur.copy(
                    thinking = baseThinking.copy(agentId = agentId, label = label),
                )
            }
            is ThinkingStarted -> {
                // This only starts a thinking line; an existing one keeps its agent, label and
                // line.
                if (state.value.thinking == null) {
                    state.value = state.value.copy(thinking = ThinkingState())
                }
            }
            is StatusText -> {
                // The status text goes through cleanStatus before it replaces the thinking line; a
                // missing thinking state is created first.
                val line = cleanStatus(event.text)
                val cur = state.value
                val thinking = state.value.thinking
                state.value = cur.copy(thinking = (thinking ?: ThinkingState()).copy(line = line))
            }
            is StatusHint -> {
                val text = event.text
                // A blank hint is ignored, so it cannot wipe the line already shown.
                if (!text.isBlank()) {
                    val cur = state.value
                    val thinking = state.value.thinking
                    state.value = cur.copy(thinking = (thinking ?: ThinkingState()).copy(line = text))
                }
            }
            is AgentJoined -> {
                val items = state.value.messages
                // The message's own line marks where the turn sits. For example, in [a, b, L, c]
                // with L at index 2, joinedBefore looks at a and b, and joinedAfter at L and c.
                // When L is missing, position is the list size and every row counts as before.
                var position = items.indexOfFirst { it.id == message.lineId }.takeIf { it >= 0 } ?: items.size
                val joinedBefore = items.take(position).any { it.headAgentId == event.agentId }
                val joinedAfter = items.drop(position).any { it.headAgentId == event.agentId }
                // A head row is added once per agent after the current line, or again when an anchor is set.
                if (!joinedAfter && (!joinedBefore || message.anchorId != null)) {
                    val kind = HeadRole(event.head)
                    val agentId = event.agentId
                    // A second head for an agent that already has one earlier needs a distinct
                    // key, so it gets the line id as a suffix: agent a7 on line it_t1 gives
                    // head_a7_it_t1.
                    val key = if (joinedBefore) "head_${event.agentId}_${message.lineId}" else "head_${event.agentId}"
                    val head = ChatItem(kind = kind, text = "", turnKey = key, headAgentId = agentId)
                    val updated = items.toMutableList()
                    val anchorId = message.anchorId
                    // If the anchor is still in the list, the head goes right after it; otherwise
                    // it goes at position, kept within the list's bounds.
                    val anchorIndex = if (anchorId != null) updated.indexOfFirst { it.id == anchorId } else -1
                    if (anchorIndex >= 0) {
                        position = anchorIndex + 1
                    } else if (position < 0 || position > updated.size) {
                        position = updated.size
                    }
                    updated.add(position, head)
                    state.value = state.value.copy(messages = updated)
                }
                // Unlike Run, a join always sets the message's agent, overriding any earlier one.
                message.agentId = event.agentId
                updateItem(message.lineId, EventPatch(event, 7))
                // The joining agent is also told to the message's line, to each item opened for
                // it, and to its redirect item if there is one.
                for (itemId in message.itemIds.values) {
                    updateItem(itemId, EventPatch(event, 16))
                }
                val redirect = message.redirectId()
                if (redirect != null) {
                    updateItem(redirect, EventPatch(event, 19))
                }
                // The task is launched on the chat's scope and not awaited, so event handling goes
                // on at once.
                scope.launch(block = ResumableTask(sync, null, 25))
            }
            is AgentStatus -> {
                val agentState = event.state
                val agentId = event.agentId
                val line = event.line
                // Only a non-blank line from an agent whose state is "active" or absent reaches
                // the thinking line; an empty agent id keeps the agent already shown.
                if (line != null && !line.isBlank() && (agentState == "active" || agentState == null)) {
                    val cur = state.value
                    val baseThinking = state.value.thinking ?: ThinkingState()
                    val newAgentId = if (agentId.isEmpty()) state.value.thinking?.agentId else agentId
                    state.value = cur.copy(thinking = baseThinking.copy(line = line, agentId = newAgentId))
                }
                // As with Run, the message's agent is filled only when it has none yet.
                if (message.agentId == null && agentId.isNotEmpty()) {
                    message.agentId = agentId
                }
                scope.launch(block = ResumableTask(sync, null, 26))
            }
            is ItemOpened -> {
                val index = event.index
                val phase = event.phase
                // itemIds maps an event index to the item made for it, so a repeated ItemOpened
                // for the same index patches that item instead of adding a second one.
                val existingId = message.itemIds[index]
                if (existingId != null) {
                    updateItem(existingId, EventPatch(event, 20))
                    return
                }
                // The new item takes its turn key from the message's current line, or an empty key
                // when that line is not in the list.
                val current = state.value.messages.firstOrNull { it.id == message.lineId }
                val item = ChatItem(
                    kind = AssistantRole,
                    text = cleanText(event.text),
                    turnKey = current?.turnKey ?: "",
                    turnId = message.turnId,
                    agentId = message.agentId,
                    phase = phase,
                    index = index,
                    author = if (backend == "mono") null else backend,
                )
                // The index is recorded before the state update, so later events for this index
                // find the item.
                message.itemIds[index] = item.id
                // An item in the "opening" phase becomes the live message, with liveSince set to
                // its start; other phases leave the live marker where it was.
                if (phase == "opening") {
                    message.markOpening(item.id)
                }
                state.value = state.value.copy(
                    messages = state.value.messages + item,
                    liveMessageId = if (phase == "opening") item.id else state.value.liveMessageId,
                    liveSince = if (phase == "opening") System.currentTimeMillis() else state.value.liveSince,
                )
            }
            is ItemCompleted -> {
                // When an item is open, completion goes to that item and clears thinking; nothing
                // gathered on the message is turned into an item.
                val redirect = message.redirectId()
                if (redirect != null) {
                    state.value = state.value.copy(thinking = null)
                    updateItem(redirect, EventPatch(event, 21))
                    return
                }
                val current = state.value.messages.firstOrNull { it.id == message.lineId }
                val turnKey = current?.turnKey ?: ""
                // The id comes from the turn key, so "t1" gives "it_t1" for the first item of the
                // turn. A later item in the same turn, or one without a turn key, gets a fresh
                // random UUID.
                val id = if (turnKey.isNotEmpty() && state.value.messages.none { it.id == "it_$turnKey" }) "it_$turnKey" else UUID.randomUUID().toString()
                // The item takes toList copies of the gathered collections, so the clears below do
                // not empty what it shows.
                val item = ChatItem(
                    id = id,
                    kind = AssistantRole,
                    text = cleanText(event.text),
                    turnKey = turnKey,
                    turnId = message.turnId,
                    agentId = message.agentId,
                    author = if (backend == "mono") null else backend,
                    chunks = message.chunks.toList(),
                    plan = message.plan,
                    progress = message.progress,
                    sources = message.sources.toList(),
                    chart = message.chart,
                    table = message.table,
                    mapView = message.mapView,
                    images = message.images.toList(),
                    videos = message.videos.toList(),
                    links = message.links.toList(),
                    code = message.code,
                    quiz = message.quiz,
                    vaultEntry = message.vaultEntry,
                    references = message.references.toList(),
                    cards = message.cards.toList(),
                    widgets = message.widgets.toList(),
                    products = message.products.toList(),
                    action = message.action,
                )
                // Every gathered part is reset, so the next item of the same turn starts empty;
                // leaving one out here would repeat it on that next item.
                message.chunks.clear()
                message.sources.clear()
                message.images.clear()
                message.videos.clear()
                message.links.clear()
                message.references.clear()
                message.cards.clear()
                message.widgets.clear()
                message.products.clear()
                message.action = null
                message.plan = null
                message.progress = null
                message.chart = null
                message.table = null
                message.mapView = null
                message.code = null
                message.quiz = null
                message.vaultEntry = null
                // The message's line moves to the new item, so later TextDelta patches and
                // turn-key lookups use it.
                message.lineId = item.id
                // The item becomes live only while its completion is null; otherwise the live
                // marker and its start time are cleared.
                state.value = state.value.copy(
                    messages = state.value.messages + item,
                    thinking = null,
                    liveMessageId = if (item.completion == null) item.id else null,
                    liveSince = if (item.completion == null) System.currentTimeMillis() else null,
                )
            }
            is ChunkAdded -> {
                val redirect = message.redirectId()
                if (redirect != null) {
                    updateItem(redirect, EventPatch(event, 22))
                    return
                }
                // With no open item, chunks accumulate on the message until an item is completed,
                // a reply arrives, or the turn ends.
                message.chunks.add(event.chunk)
            }
            is PlanUpdated -> {
                val redirect = message.redirectId()
                if (redirect != null) {
                    updateItem(redirect, EventPatch(event, 23))
                    return
                }
                message.plan = event.plan
            }
            is ProgressUpdated -> {
                val redirect = message.redirectId()
                if (redirect != null) {
                    updateItem(redirect, EventPatch(event, 24))
                } else {
                    message.progress = event.progress
                }
                // Progress, chart and references start a ResumableTask even after forwarding,
                // unlike the branches that return early.
                scope.launch(block = ResumableTask(sync, null, 21))
            }
            is ChartUpdated -> {
                val redirect = message.redirectId()
                if (redirect != null) {
                    updateItem(redirect, EventPatch(event, 25))
                } else {
                    message.chart = event.chart
                }
                scope.launch(block = ResumableTask(sync, null, 22))
            }
            is TableUpdated -> {
                val redirect = message.redirectId()
                if (redirect != null) {
                    updateItem(redirect, EventPatch(event, 27))
                    return
                }
                message.table = event.table
            }
            is MapUpdated -> {
                val redirect = message.redirectId()
                if (redirect != null) {
                    updateItem(redirect, EventPatch(event, 28))
                    return
                }
                message.mapView = event.mapView
            }
            is ImageAdded -> {
                val redirect = message.redirectId()
                if (redirect != null) {
                    updateItem(redirect, EventPatch(event, 29))
                    return
                }
                message.images.removeAll(EventPatch(event, 0))
                message.images.add(event.image)
            }
            is VideoAdded -> {
                val redirect = message.redirectId()
                if (redirect != null) {
                    updateItem(redirect, EventPatch(event, 1))
                    return
                }
                message.videos.removeAll(EventPatch(event, 2))
                message.videos.add(event.video)
            }
            is CodeUpdated -> {
                val redirect = message.redirectId()
                if (redirect != null) {
                    updateItem(redirect, EventPatch(event, 3))
                    return
                }
                message.code = event.code
            }
            is QuizUpdated -> {
                val redirect = message.redirectId()
                if (redirect != null) {
                    updateItem(redirect, EventPatch(event, 4))
                    return
                }
                message.quiz = event.quiz
            }
            is VaultUpdated -> {
                // The entry is recorded in the vault before any forwarding, so it is recorded
                // whether or not an item is open.
                sync.vault.record(event.entry, backend)
                val redirect = message.redirectId()
                if (redirect != null) {
                    updateItem(redirect, EventPatch(event, 5))
                    return
                }
                message.vaultEntry = event.entry
            }
            is LinkAdded -> {
                val redirect = message.redirectId()
                if (redirect != null) {
                    updateItem(redirect, EventPatch(event, 6))
                    return
                }
                message.links.add(event.link)
            }
            is ReferencesAdded -> {
                val redirect = message.redirectId()
                if (redirect != null) {
                    updateItem(redirect, EventPatch(event, 8))
                } else {
                    message.references.addAll(event.references)
                }
                scope.launch(block = ResumableTask(sync, null, 23))
            }
            is CardAdded -> {
                // A card without an agent takes the message's agent. The patch carries this
                // adjusted card, so the forwarded card has the agent too.
                var card = event.card
                if (card.agentId == null && message.agentId != null) {
                    card = card.copy(agentId = message.agentId)
                }
                val redirect = message.redirectId()
                if (redirect != null) {
                    updateItem(redirect, CardPatch(card, 0))
                    return
                }
                message.cards.removeAll(CardPatch(card, 1))
                message.cards.add(card)
            }
            is WidgetAdded -> {
                val redirect = message.redirectId()
                if (redirect != null) {
                    updateItem(redirect, EventPatch(event, 9))
                    return
                }
                message.widgets.removeAll(EventPatch(event, 10))
                message.widgets.add(event.widget)
            }
            is ActionSet -> {
                val redirect = message.redirectId()
                if (redirect != null) {
                    updateItem(redirect, EventPatch(event, 11))
                    return
                }
                message.action = event.action
            }
            is ProductAdded -> {
                // The product is remembered by the shop before the redirect check, so this happens
                // in both paths.
                sync.shop.remember(event.product)
                val redirect = message.redirectId()
                if (redirect != null) {
                    updateItem(redirect, EventPatch(event, 12))
                    return
                }
                message.products.removeAll(EventPatch(event, 13))
                message.products.add(event.product)
            }
            is EtaUpdate -> {
                val minutes = event.minutes
                // The fallback is the translated eta.backIn text with the minutes, or "Back in ~N
                // min" when no translation comes back; a non-blank event text wins over both. For
                // example, minutes 5 with no text and no translation gives "Back in ~5 min".
                val fallback = Localizer.translate("eta.backIn", arrayOf<Any>(minutes), Localizer.language.value)
                    ?: "Back in ~$minutes min"
                val text = event.text?.takeUnless { it.isBlank() } ?: fallback
                val cur = state.value
                val thinking = state.value.thinking
                // The same text fills both the thinking line and etaText, next to the minutes.
                state.value = cur.copy(
                    thinking = (thinking ?: ThinkingState()).copy(line = text, etaMinutes = minutes, etaText = text),
                )
                sync.showEta(backend, text)
            }
            is StatusNote -> {
                val text = event.text?.takeUnless { it.isBlank() }
                if (text != null) {
                    val cur = state.value
                    val thinking = state.value.thinking
                    state.value = cur.copy(thinking = (thinking ?: ThinkingState()).copy(line = text))
                }
            }
            is ReplyReceived -> {
                // A whole reply becomes one item at once. Only chunks and plan are carried over
                // and cleared; any other gathered parts stay on the message for a later item.
                state.value = state.value.copy(thinking = null)
                val current = state.value.messages.firstOrNull { it.id == message.lineId }
                val reply = event.reply
                val label = reply.authorLabel
                val item = ChatItem(
                    kind = AssistantRole,
                    text = reply.text,
                    turnKey = current?.turnKey ?: "",
                    turnId = message.turnId,
                    agentId = message.agentId ?: current?.agentId,
                    author = reply.author,
                    authorLabel = if (!label.isBlank()) label else null,
                    chunks = message.chunks.toList(),
                    plan = message.plan,
                )
                message.chunks.clear()
                message.plan = null
                message.lineId = item.id
                // Unlike ItemCompleted, a reply item is always made live, starting now.
                state.value = state.value.copy(
                    messages = state.value.messages + item,
                    thinking = null,
                    liveMessageId = item.id,
                    liveSince = System.currentTimeMillis(),
                )
            }
            is ItemPatched -> {
                // The patch goes to the open item, or else to one item taken from itemIds; with
                // neither, the event is dropped.
                val target = message.redirectId() ?: message.itemIds.values.firstOrNull()
                if (target != null) {
                    updateItem(target, EventPatch(event, 14))
                }
            }
            is TextDelta -> {
                // An empty delta neither patches the line nor clears thinking.
                if (event.text.isNotEmpty()) {
                    state.value = state.value.copy(thinking = null)
                    updateItem(message.lineId, EventPatch(event, 15))
                }
            }
            is TurnEnded -> {
                // Content collected without a closing item is flushed into one before the turn ends.
                if (message.redirectId() == null && message.hasPendingParts()) {
                    val current = state.value.messages.firstOrNull { it.id == message.lineId }
                    val turnKey = current?.turnKey ?: ""
                    // The id is the same rule as ItemCompleted: turn key t1 gives it_t1 unless
                    // it_t1 already exists, in which case a random UUID is used.
                    val id = if (turnKey.isNotEmpty() && state.value.messages.none { it.id == "it_$turnKey" }) "it_$turnKey" else UUID.randomUUID().toString()
                    // The flushed item has empty text and carries only the gathered parts.
                    val item = ChatItem(
                        id = id,
                        kind = AssistantRole,
                        text = "",
                        turnKey = turnKey,
                        turnId = message.turnId,
                        agentId = message.agentId,
                        author = if (backend == "mono") null else backend,
                        chunks = message.chunks.toList(),
                        plan = message.plan,
                        progress = message.progress,
                        sources = message.sources.toList(),
                        chart = message.chart,
                        table = message.table,
                        mapView = message.mapView,
                        images = message.images.toList(),
                        videos = message.videos.toList(),
                        links = message.links.toList(),
                        code = message.code,
                        quiz = message.quiz,
                        vaultEntry = message.vaultEntry,
                        references = message.references.toList(),
                        cards = message.cards.toList(),
                        widgets = message.widgets.toList(),
                        products = message.products.toList(),
                        action = message.action,
                    )
                    message.lineId = item.id
                    state.value = state.value.copy(messages = state.value.messages + item, thinking = null)
                }
                // Every TurnEnded is passed to sync and marks the message finished, whether or not
                // anything was flushed.
                sync.onTurnEnded()
                message.finished = true
            }
            is StreamError -> {
                // Outcomes are checked in order: an INTERRUPTED turn carried on elsewhere resumes;
                // an INTERRUPTED turn that may be retried retries as interrupted; any other
                // retriable error retries; the rest fail with the code. For example, INTERRUPTED
                // with carriedOn false and retry true calls retryInterrupted.
                val retry = event.retry
                val code = event.code
                Log.w("MonoRiver", "turn SSE error code=$code retry=$retry carriedOn=${event.carriedOn}")
                // finished is set before any branch is chosen, so every outcome leaves the message
                // finished.
                message.finished = true
                if (code == "INTERRUPTED" && event.carriedOn) {
                    message.resumeCarriedOn()
                    return
                }
                if (code == "INTERRUPTED" && retry) {
                    message.retryInterrupted()
                    return
                }
                if (retry) {
                    message.retry()
                    return
                }
                message.fail(code)
            }
            is SourceAdded -> {
                // The source goes to sync.messaging before the redirect check, so this happens in
                // both paths.
                sync.messaging.b(listOf(event.source))
                val redirect = message.redirectId()
                if (redirect != null) {
                    updateItem(redirect, EventPatch(event, 17))
                    return
                }
                message.sources.removeAll(EventPatch(event, 18))
                message.sources.add(event.source)
            }
            is Refresh -> scope.launch(block = ResumableTask(sync, null, 24))
            is FollowUp -> scope.launch(block = TurnTask(sync, this, null))
            is KeepAlive -> Unit
            is Ping -> Unit
        }
    }



    /**
     * Waits for the server's answer to a turn that was sent. The first built line of that turn
     * replaces the waiting line in place.
     */
    fun startFetch(line: RiverLine, sync: SyncManager) {
      // add returns false when the line is already being polled, so a second call for the same
      // line does nothing.
      if (!pendingIds.add(line.id)) return
    state.value = state.value.copy(thinking = ThinkingState())
        scope.launch {
        try {
        // This reads the newest 100 turns every two seconds. Failed reads are swallowed and
        // retried, so the loop ends only when a reply arrives or the coroutine is cancelled.
        while (true) {
            try {
                val recent =
                    sync.apiClient.getConversation(backend, before = null, limit = 100)
                val turn = recent.exchanges.firstOrNull { it.turnId == line.turnId }
                // A turn that is missing from the page, or lacks responseReceivedAtMs, is still
                // pending and is asked for again on the next round.
                if (turn != null && turn.responseReceivedAtMs != null) {
                    applyServerTiming(line.id,line.turnId,turn)
                    // The line with line.id is swapped for the first line buildItems makes from
                    // the turn; if none is built, the line stays as it was.
                    buildItems(listOf(turn), sync).getOrNull(0)?.let { finished -> transformItem(line.id){finished} }
                    sync.analytics.removeByIds(listOf(line.id))
                // Only while the chat is being viewed does a one-turn refreshFromNetwork follow
                // the swap.
                if (state.value.viewing) {
                    refreshFromNetwork(sync, page = 1)
                }
                break
            }
            } catch (_: Exception) {
                // The reply is asked for again after a short wait.
            }
                // The wait comes after both a failed read and a read with no reply yet, so retries
                // are never back to back.
                delay(2000)
        }
        } finally {
            // Also when the poll is cancelled, so a later startFetch can poll the line again.
            pendingIds.remove(line.id)
        }
        // This is reached only when the loop ends with a reply; a cancellation leaves the
        // coroutine before it, once finally has run.
        state.value = state.value.copy(thinking = null)
    }
}
    // Arms a follow for the matter. No second `follow_<id>` for the same id.
    fun scheduleFollow(
        matterId: String,
        label: String,
        sync: SyncManager,
    ) {
        // A blank matter id arms nothing.
        if (matterId.isBlank()) return
        // Follows share pendingIds with polled lines, under keys such as follow_m42 for matter
        // m42.
        val followId = "follow_$matterId"
        if (!pendingIds.add(followId)) return
        // Arming a follow shows a fresh thinking line and bumps backToEndTick by one, so observers
        // see a new value even if nothing else changed.
        state.value = state.value.copy(
            thinking = ThinkingState(),
            backToEndTick = state.value.backToEndTick + 1,
        )
        // The follow runs on the chat's scope under its followId; the caller returns at once.
        scope.launch {
            reconnectLoop(followId, matterId, sync)
        }
    }

}
