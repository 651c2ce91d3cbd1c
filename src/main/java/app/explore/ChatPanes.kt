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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.ui.platform.LocalView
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
 * newest at the bottom, at most [cap] dp wide when cap is set): its lines, the open choices, its follows at work and
 * those that failed, its hand-overs, the thinking line or the wake line that writes and sends to the bot, and Earlier
 * while older lines exist. A hand-over and a follow open their pages through [open].
 */
@Composable
fun ChatPane(sync: SyncManager, bot: String, cap: Float, back: () -> Unit, close: () -> Unit, open: (ScreenKey) -> Unit = {}) {
    val riverJson = sync.getRiver(bot)
    val river by riverJson.uiState.collectAsState()
    // Once signed in, the river's last lines come from the server (ReconnectJob's kind 1).
    LaunchedEffect(bot) { app.chat.ReconnectJob(sync, sync.getRiver(bot)).invoke(this) }
    // The list reads the river's state from a state holder that follows the river.
    val uiState = remember(bot) { mutableStateOf(riverJson.uiState.value) }
    LaunchedEffect(bot) { riverJson.uiState.collect { uiState.value = it } }
    val desk by sync.choiceDesk.collectAsState()
    LaunchedEffect(bot) { sync.loadOpenItems() }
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
                AttachmentPicker.TextChip("Don't reply", { riverJson.setImage(null) }, dense = true)
            }
        }
        val width = if (cap > 0f) Modifier.widthIn(max = cap.dp) else Modifier
        LazyColumn(Modifier.weight(1f).then(width).fillMaxWidth(), reverseLayout = true) {
            // The shop cards the bot's turns brought, newest last.
            RiverScreen(
                river.lines.flatMap { it.shopCards }, desk.forBot(bot), emptyList<Any?>(), wakes.filter { it.failed == null }, emptyList<Any?>(),
                wakes.filter { it.failed != null }, LinkCollector.collectHandNotes(bot, matters),
                river.lines.asReversed().map { CardActionItem(it) }, emptyList<Any?>(), false, false,
                uiState, sync, onEvent, wake, scheme, held[0], catalog, account, packs, riverJson, titles, { },
                language, HashSet<String>(), held[4], held[5], toggle, held[6], emptySet<String>(), emptyList<String>(), view,
                { }, { }, cache, held[7], held[8], held[9], held[10], voice, scope,
            ).invoke(this)
            items(asks.filter { it.bot == bot }, key = { "ask:" + it.askId }) { LocalAskCard(it, sync, Modifier) }
            items(comms.openCards.filter { it.bot == bot }, key = { "inbound:" + it.originalId }) { card ->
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
