package app.explore

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.foundation.lazy.rememberLazyListState
import app.chat.DoingRoute
import app.chat.HandNote
import app.chat.LinkCollector
import app.chat.Matter
import app.chat.ScreenKey
import app.chat.Voice
import app.chat.Wake
import app.paint.LocalBookPaperScheme
import app.paint.Localizer
import app.ui.CardActionItem
import app.ui.RiverScreen
import app.ui.LocalAskCard
import app.ui.InboundCardView
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.SyncManager
import app.chat.Who
import app.files3.AttachmentPicker
import app.office.AgentLinkSheet
import app.paint.PaperKind
import app.paint.PaperType
import app.paint.TextStyle
import app.ui.RiverComposer

/**
 * A bot's river as the chat entry shows it: the bot's name with Back and Close, and the river's list (RiverScreen,
 * newest at the bottom, at most [cap] dp wide when cap is set): its lines (those from before today, past the last
 * twenty, behind the history crease, which folds them away), the open choices and those no longer open with what was picked, its follows at work and
 * those that failed, its hand-overs, the thinking line or the wake line that writes and sends to the bot, and Earlier
 * while older lines exist. A hand-over, a follow and a link in a line open their pages through [open].
 */
@Composable
fun ChatPane(sync: SyncManager, bot: String, cap: Float, back: () -> Unit, close: () -> Unit, open: (ScreenKey) -> Unit = {}) {
    val riverJson = sync.getRiver(bot)
    val river by riverJson.uiState.collectAsState()
    // Once signed in, the river's last lines come from the server (ReconnectJob's kind 1).
    LaunchedEffect(bot) { app.chat.ReconnectJob(sync, sync.getRiver(bot)).invoke(this) }
    // While this river shows, a done push for its bot stays quiet (StateSetter kind 18 marks it; its end clears it).
    val onScreen = remember(bot) { mutableStateOf(bot) }
    DisposableEffect(bot, app.assist.StateSetter(onScreen, 18) as DisposableEffectScope.() -> DisposableEffectResult)
    // The list reads the river's state from a state holder that follows the river.
    val uiState = remember(bot) { mutableStateOf(riverJson.uiState.value) }
    LaunchedEffect(bot) { riverJson.uiState.collect { uiState.value = it } }
    val desk by sync.choiceDesk.collectAsState()
    // Once the desk has the open choices, a choice a line brought that the desk doesn't hold open is no longer open.
    val deskLoaded = remember(bot) { mutableStateOf(false) }
    LaunchedEffect(bot) {
        sync.loadOpenItems()
        deskLoaded.value = true
    }
    // The picks: the choices this river brought (the desk's copies, which an answer here keeps, else the lines'
    // own) that are no longer open, oldest first; the open ones stand in the river's choices.
    val picks = (desk.byId.values.filter { it.bot == bot } + (if (deskLoaded.value) river.lines.flatMap { it.choices } else emptyList())
        .map { desk.byId[it.choiceId] ?: it })
        .distinctBy { it.choiceId }.filterNot { desk.byId[it.choiceId]?.isOpen == true }.sortedBy { it.atMs }
    // The local asks this bot waits on (a folder, an app, a command…), each answered on its card.
    val asks by sync.claims.collectAsState()
    LaunchedEffect(bot) { sync.fetchClaims() }
    // The inbound messages this bot triaged that wait on the user; each opens its original.
    val comms by sync.commsRepository.uiState.collectAsState()
    LaunchedEffect(bot) { try { sync.commsRepository.refreshOverview("all") } catch (e: java.io.IOException) { } }
    // The bot's follows at work (the dock) and those whose run failed (the rest of the dock, faint).
    val wakes = sync.analytics.states.collectAsState().value.wakesFor(bot)
    val scheme = LocalBookPaperScheme.current
    val language = Localizer.localeOverride.collectAsState().value ?: Localizer.systemLocale.collectAsState().value
    val view = LocalView.current
    val scope = rememberCoroutineScope()
    // The hand-overs of the matters this bot took part in.
    val matters by sync.matterList.collectAsState()
    // The wake line names the bot whose draft it writes; a String event is that draft as typed. A hand-over opens
    // its matter, a follow at work the doing page.
    val wake = remember(bot) { mutableStateOf<Any?>(bot) }
    val onEvent: (Any?) -> Unit = { event ->
        when (event) {
            is String -> riverJson.setTitle(event)
            is HandNote -> open(Matter(event.matterId))
            is Wake -> open(DoingRoute)
        }
    }
    val held = remember(bot) { List(13) { mutableStateOf<Any?>(null) } }
    // The river's history folds behind the crease while it is closed. The crease's state
    // stays on the river (MessageJson.closed, which its toggle mirrors), so it holds while the page comes and goes.
    val crease = remember(bot) { mutableStateOf(riverJson.closed) }
    // The history is what lies before the last twenty lines, or before all of today's when there are more
    // (HistorySplitter); a line with no time counts as today's.
    val today = java.time.LocalDate.now()
    val split = app.ui.HistorySplitter.splitByDate(river.lines, today) { line: Any? ->
        (line as app.chat.RiverLine).atMs.let { if (it > 0) java.time.Instant.ofEpochMilli(it).atZone(java.time.ZoneId.systemDefault()).toLocalDate() else today }
    }
    val earlier = split.first as List<*>
    val shown = if (crease.value) split.second as List<app.chat.RiverLine> else river.lines
    // What a row opens (a person's own page…) goes through the page's navigation.
    val onItem: (Any?) -> Unit = { key -> if (key is ScreenKey) open(key) }
    // A link tapped in a line (ActionDispatcher2 case 10, as on Home): mono://river picks its bot (its page when it
    // is another bot) and points the river at its run, mono://file/<id> and mono://matter/<id> open their pages,
    // and any other link opens outside the app.
    val context = LocalContext.current
    val onLink = remember(bot) {
        app.chat.ActionDispatcher2(
            { id: Any? ->
                sync.selectBot(id as String)
                if (id != bot) open(app.chat.BotKey(id))
            },
            { run: Any? -> sync.getRiver(sync.selectedBotId.value).noteRunStarted(run as String) },
            { url: Any? ->
                runCatching {
                    context.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url as String))
                        .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            },
            { key: Any? -> open(key as ScreenKey) },
            10,
        )
    }
    // The list goes back to its end (the wake line) whenever the river asks: a line sent, or Reply on a line.
    val listState = rememberLazyListState()
    LaunchedEffect(river.backToEndTick) { if (river.backToEndTick > 0) listState.scrollToItem(0) }
    // What the shop cards read: the shops' read models (none kept here), the account's facts (its shops) and the kind packs.
    val facts by sync.accountFacts.collectAsState()
    val catalog = remember(bot) { mutableStateOf<Any?>(emptyMap<String, app.shop.ShopReadModel>()) }
    val account = remember(bot) { mutableStateOf<Any?>(facts) }
    account.value = facts
    val packs = remember(bot) { mutableStateOf<Any?>(app.shop.KindPacksSnapshot.DEFAULT) }
    val toggle = remember(bot) { mutableStateOf(false) }
    val titles = remember(bot) { mutableStateOf<Any?>(emptyList<Pair<String, String>>()) }
    val cache = remember(bot) { mutableStateOf(mail.AttachmentCache()) }
    val voice = Voice(bot, SyncManager.botDisplayName(bot, sync.brainStore.snapshots.value), null)
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            AttachmentPicker.TextChip("Back", back, dense = true)
            AgentLinkSheet.drawTextLabel(bot, TextStyle.label, color = PaperType.Ink, verbatim = true)
            AttachmentPicker.TextChip("Close", close, dense = true)
        }
        // The line the next turn replies to (a line's Reply), until it goes or Don't reply drops it.
        river.quote?.let { q ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                AgentLinkSheet.drawTextLabel("Replying to " + q.from + ": " + q.text.take(80), TextStyle.caption, Modifier.weight(1f), PaperType.Ink2, verbatim = true)
                AttachmentPicker.TextChip("Don't reply", { app.ui.ClickHandler(riverJson, 1).invoke() }, dense = true)
            }
        }
        val width = if (cap > 0f) Modifier.widthIn(max = cap.dp) else Modifier
        LazyColumn(Modifier.weight(1f).then(width).fillMaxWidth(), state = listState, reverseLayout = true) {
            val notes = LinkCollector.collectHandNotes(bot, matters)
            val botAsks = asks.filter { it.bot == bot }
            val inbound = comms.openCards.filter { it.bot == bot }
            // The empty river's prompt stays away while the page shows anything else of the bot's.
            val elsewhere = desk.forBot(bot).isNotEmpty() || picks.isNotEmpty() || wakes.isNotEmpty() || notes.isNotEmpty() ||
                botAsks.isNotEmpty() || inbound.isNotEmpty()
            // The shop cards the bot's turns brought, newest last. A row's page opens through onItem, a link in a line
            // through onLink, and Reply on a line brings the list back to its end (the wake line).
            RiverScreen(
                river.lines.flatMap { it.shopCards }, desk.forBot(bot), picks, wakes.filter { it.failed == null }, emptyList<Any?>(),
                wakes.filter { it.failed != null }, notes,
                shown.asReversed().map { CardActionItem(it) }, earlier, elsewhere, crease.value,
                uiState, sync, onEvent, wake, scheme, held[0], catalog, account, packs, riverJson, titles, onItem,
                language, HashSet<String>(), held[4], held[5], toggle, held[6], emptySet<String>(), emptyList<String>(), view,
                onLink, { riverJson.incrementRevision() }, cache, held[7], held[8], held[9], crease, voice, scope,
            ).invoke(this)
            items(botAsks, key = { "ask:" + it.askId }) { LocalAskCard(it, sync, Modifier) }
            items(inbound, key = { "inbound:" + it.originalId }) { card ->
                InboundCardView(card, { open(app.chat.Original(card.originalId)) }, Modifier)
            }
        }
    }
}

/**
 * The input panel on [paper]: the composer of the selected bot between [topInset] and [bottomInset] dp, with Close.
 */
@Composable
fun InputPanel(sync: SyncManager, topInset: Float, bottomInset: Float, paper: PaperKind, close: () -> Unit) {
    val bot by sync.selectedBotId.collectAsState()
    val book = app.paint.Springs.fastSpring.current
    Column(Modifier.fillMaxWidth().background(book.color(PaperType.Paper)).padding(top = topInset.coerceAtLeast(0f).dp,
        bottom = bottomInset.coerceAtLeast(0f).dp, start = 16.dp, end = 16.dp)) {
        AttachmentPicker.TextChip("Close", close, dense = true)
        RiverComposer(sync, bot)
    }
}

/** One river line in a pane: who said it and its text, between the pads (dp); a tap calls [tap]. */
@Composable
fun LinePane(line: app.chat.RiverLine, top: Float, bottom: Float, start: Float, end: Float, tap: () -> Unit) {
    val who = if (line.who == Who.you) "You" else line.bot ?: "Mono"
    Column(Modifier.fillMaxWidth().clickable(onClick = tap).padding(start = start.coerceAtLeast(0f).dp, top = top.coerceAtLeast(0f).dp,
        end = end.coerceAtLeast(0f).dp, bottom = bottom.coerceAtLeast(0f).dp)) {
        AgentLinkSheet.drawTextLabel(who, TextStyle.caption, color = PaperType.Faint, verbatim = true)
        AgentLinkSheet.drawTextLabel(line.text, TextStyle.Y1, color = PaperType.Ink, verbatim = true)
    }
}
