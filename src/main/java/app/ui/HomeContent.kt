package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import app.work2.SuspendTask
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.Compose
import app.chat.ConnectionsRoute
import app.chat.Inbox
import app.chat.FilesRoute
import app.chat.KeepMomentCard
import app.chat.LineNoteCard
import app.model.Quote
import app.chat.ReportSheet
import app.chat.reportTargetOf
import app.agent.ReportTarget
import app.files3.AttachmentPicker
import app.chat.LibraryRoute
import app.chat.MeProfile
import app.chat.Names
import app.chat.Page
import app.chat.PhoneCapability
import app.chat.ScreenKey
import app.chat.Search
import app.chat.SeenMarker
import app.chat.Settings
import app.chat.SyncManager
import app.chat.VaultRoute
import app.chat.SwitchFunction
import app.chat.Voice
import androidx.compose.runtime.currentComposer
import app.chat.WalletRoute
import app.chat.Who
import app.chat.WorksHome
import app.chat.WorksItem
import app.files3.LongSparseCleaner
import app.office.AgentLinkSheet
import app.paint.PaperKind
import app.paint.PaperType
import app.paint.TextStyle
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** The book's contents on the home, in order: each opens its page above the home. */
private val contents: List<Pair<String, ScreenKey>> = listOf(
    "Search" to Search,
    "Inbox" to Inbox,
    "Compose" to Compose,
    "Days" to SeenMarker,
    "People" to Names("people"),
    "Threads" to Names("threads"),
    "Places" to Names("places"),
    "About you" to MeProfile,
    "Files" to FilesRoute,
    "Works" to WorksItem(WorksHome),
    "Library" to LibraryRoute,
    "Wallet" to WalletRoute,
    "Vault" to VaultRoute,
    "Connections" to ConnectionsRoute,
    "Settings" to Settings,
)

/** The drawer's rows past the contents, as [EventDispatcher]'s kinds: help, feedback and the legal pages. */
private val drawerRows: List<Pair<String, Int>> = listOf("Help" to 15, "Feedback" to 11, "Privacy" to 12, "Terms" to 13)

/**
 * The home layer at the bottom of the navigation: the selected bot's river (its latest lines, what it is regarding
 * and the draft waiting in its composer) and the book's contents. [onHomeOpen] opens a destination above the home
 * (a content's Page); [onHomeNavigate] selects a bot's river. [verdict], [mac] and [interactive] are the host's
 * layout values; [onSelect] changes the paper, [onOpen] moves to a day, [onHome], [onHomeDismiss] go back and
 * [onHomeSelect] opens a destination flagged as chosen.
 */
@Composable
fun HomeContent(
    verdict: Float,
    mac: Float,
    interactive: Boolean,
    androidPaperDriver: PaperKind,
    syncManager: SyncManager,
    onSelect: (Any?) -> Unit,
    onHome: () -> Unit,
    onHomeOpen: (Any?) -> Unit,
    onOpen: (Any?) -> Unit,
    onHomeNavigate: (Any?) -> Unit,
    onHomeDismiss: () -> Unit,
    onHomeSelect: (Any?) -> Unit,
) {
    val bot by syncManager.selectedBotId.collectAsState()
    val river by syncManager.getRiver(bot).uiState.collectAsState()
    val worksDesk by syncManager.workRepository.stateFlow.collectAsState()
    // A group's river (open or closed) goes by the group's name (its card's name), a bot's by its slug.
    val groups by syncManager.groups.groupsFlow.collectAsState()
    // The river's newest turns come from the server when it is shown; "Earlier" reads the turns before them.
    var shown by remember(bot) { mutableIntStateOf(6) }
    // A line held long offers a report on it and keeping it as a moment; one sheet at a time, under its line.
    var held by remember(bot) { mutableStateOf<String?>(null) }
    var reporting by remember(bot) { mutableStateOf<Pair<String, ReportTarget>?>(null) }
    var keeping by remember(bot) { mutableStateOf<String?>(null) }
    var noting by remember(bot) { mutableStateOf<String?>(null) }
    var told by remember(bot) { mutableStateOf<Pair<String, String>?>(null) }
    // Both run in the river's own scope, not the screen's: a read that ends after the screen went touches no frame.
    LaunchedEffect(bot) { syncManager.getRiver(bot).let { r -> r.scope.launch { r.refreshFromNetwork(syncManager, 30) } } }
    // While this river shows, a done push for its bot stays quiet (StateSetter kind 18 marks it; its end clears it).
    val onScreen = remember(bot) { mutableStateOf(bot) }
    DisposableEffect(bot, app.assist.StateSetter(onScreen, 18) as DisposableEffectScope.() -> DisposableEffectResult)
    // The page keeps its place on the river it shows: back at that river, it stands where it was left (once its lines
    // are laid out that far: SuspendTask variant 7, waiting at most two seconds), then keeps each new place as it is
    // scrolled (variant 6). A river waiting at its newest line (a turn just sent) has no place to go back to.
    val scroll = rememberScrollState()
    LaunchedEffect(bot) {
        val r = syncManager.getRiver(bot)
        val place = r.scrollOffset.takeIf { it > 0 && !r.atEnd }
        if (place != null && withTimeoutOrNull(2_000, SuspendTask(scroll, place, null, 7) as suspend CoroutineScope.() -> Any?) != null) scroll.scrollTo(place)
        (SuspendTask(scroll, r, null, 6) as suspend CoroutineScope.() -> Unit).invoke(this)
    }
    val today = LocalDate.now().format(DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL))
    // A link in a line (app.chat.ActionDispatcher2 case 10): mono://river picks its bot and points that river at its
    // run, mono://file/<id> and mono://matter/<id> open their pages, and any other link opens outside the app.
    val context = androidx.compose.ui.platform.LocalContext.current
    val onLink = remember(syncManager) {
        app.chat.ActionDispatcher2(
            { id: Any? -> syncManager.selectBot(id as String) },
            { run: Any? -> syncManager.getRiver(syncManager.selectedBotId.value).noteRunStarted(run as String) },
            { url: Any? ->
                runCatching {
                    context.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url as String))
                        .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            },
            { key: Any? -> onHomeOpen(Page(key as ScreenKey)) },
            10,
        )
    }
    Column(Modifier.fillMaxSize().verticalScroll(scroll).padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        LongSparseCleaner.titleText((groups.groups + groups.closed).firstOrNull { it.id == bot }?.name?.takeIf { it.isNotBlank() } ?: bot, Modifier.padding(top = 8.dp))
        AgentLinkSheet.drawTextLabel(today, TextStyle.Day, color = PaperType.Faint, verbatim = true)
        if (river.hasEarlier || river.lines.size > shown) {
            ListRow(null, "Earlier") {
                val r = syncManager.getRiver(bot)
                if (river.lines.size > shown || river.loadingEarlier) shown += 6
                else r.scope.launch { shown += r.loadOlderPages(syncManager, 20).coerceAtLeast(0) }
            }
        }
        for (line in river.lines.takeLast(shown)) {
            // A line's markdown, formulas and pictures are drawn as such.
            // The line this one replies to, as its quote keeps it.
            line.quote?.let { q -> AgentLinkSheet.drawTextLabel("› " + q.from + ": " + q.text.take(80), TextStyle.caption, color = PaperType.Faint, verbatim = true) }
            Box(Modifier.padding(vertical = 4.dp).combinedClickable(onLongClick = { held = line.id.takeIf { it != held } }, onClick = {})) {
                MarkdownRenderer.MarkdownElement(
                    line.text, if (line.who == Who.you) TextStyle.Y1 else TextStyle.I1,
                    if (line.who == Who.note) PaperType.Faint else PaperType.Ink,
                    onUrlClick = { onLink.invoke(it) },
                )
            }
            // An ask the bot handed back: its page on this phone opens the sense it needs; Not now sets it aside.
            line.phoneAsk?.takeUnless { it.declined }?.let { ask ->
                AgentLinkSheet.drawTextLabel(ask.name + " · " + ask.why, TextStyle.caption, color = PaperType.Ink2, verbatim = true)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    AttachmentPicker.TextChip("Open ${ask.name}", { onHomeOpen(Page(PhoneCapability(ask.sense))) }, dense = true)
                    AttachmentPicker.TextChip("Not now", { app.phonecontrol.actions.ResetPreferenceAction(syncManager, line.id, syncManager.scope, ask, 0).invoke() }, dense = true)
                }
            }
            // The turn's morning brief (LambdaDispatcher kind 26): its sentences and the promise kept.
            line.brief?.let { app.dispatch.LambdaDispatcher(it, 26).invoke(currentComposer, 0) }
            // A line's cards: a call's summary, a group's news (Open goes to the group's river), two parties'
            // exchanges (Open goes to their matter) and what a bot did on the web (Open goes to its takeover page).
            line.talkCard?.let { CallSummaryCard(it, line.atMs, syncManager, Modifier) }
            line.groupCard?.let { showGroupCreated(it, syncManager, { id -> syncManager.selectBot(id) }, Modifier) }
            for (exchange in line.partners) renderPartnerSection(exchange, syncManager, { id -> onHomeOpen(Page(app.chat.Matter(id))) }, Modifier)
            for (seen in line.webs) ActivityCard(seen, syncManager, { id -> onHomeOpen(Page(app.chat.WebTakeover(id))) }, Modifier)
            // The works desk's offers: one answered here shows how (the desk keeps the offers started and declined).
            for (offer in line.worksOffers) {
                val answered = when (offer.offerId) { in worksDesk.offerStarted -> "Started"; in worksDesk.offerDismissed -> "Declined"; else -> null }
                renderWorksPanel(if (answered != null && offer.state == null) offer.copy(state = answered) else offer, syncManager, {}, Modifier)
            }
            // A line's app cards, each a connection's page in the river.
            for (card in line.appCards) app.card.AppCardView(card, syncManager.apiClient, { syncManager.getRiver(bot).send(it, syncManager) })
            // A bot's offer to connect a service (the first commit's ConnectionRow).
            line.connectOffer?.let { ConnectOfferRow(line.id, it, syncManager) }
            // An inbound message the bot triaged (the first commit's MessageCard row).
            line.inbound?.let { InboundRow(it, syncManager, bot, onHomeOpen) }
            // A key the bot offers to keep (showKeyCard through RowContent): Add key puts it among the vault's waiting cards.
            line.vaultOffer?.let { offer ->
                RowContent("", offer, syncManager, { _: Any? -> syncManager.vaultRepository.addCard(offer, offer.matterId ?: line.matterId.orEmpty()) }, Modifier, 0, 0, 0).invoke(currentComposer, 0)
            }
            if (held == line.id) Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                AttachmentPicker.TextChip("Something's wrong", { reporting = line.id to reportTargetOf(line, bot); keeping = null; noting = null; held = null }, dense = true)
                AttachmentPicker.TextChip("Keep", { keeping = line.id; reporting = null; noting = null; held = null }, dense = true)
                // Reply quotes the line in the composer's next send (MessageJson.setImage); Note sets the line's note.
                AttachmentPicker.TextChip("Reply", {
                    syncManager.getRiver(bot).setImage(Quote(if (line.who == Who.you) "You" else line.bot ?: bot, line.text))
                    held = null
                }, dense = true)
                AttachmentPicker.TextChip("Note", { noting = line.id; reporting = null; keeping = null; held = null }, dense = true)
            }
            // The quick reactions of a bot's line held long (ScreenRenderer kind 1, app.compose.StateHelpers.draw): one
            // tapped becomes the line's own (MessageJson.updateNote; the same one again clears it).
            if (held == line.id && line.who != Who.you) {
                val bar = app.compose.ReactionBar { reaction -> syncManager.getRiver(bot).updateNote(line.id, reaction, syncManager); held = null }
                app.lambda.ScreenRenderer(bar, app.compose.ReactionsParser("👍 ❤️ 😂 😮 🙏"), null, null,
                    app.compose.PageResult(line.reactionYou, line.reactionIt), 1).invoke(currentComposer, 0)
            }
            if (noting == line.id) LineNoteCard(line, syncManager.getRiver(bot), syncManager) { noting = null }
            line.reactionYou?.let { AgentLinkSheet.drawTextLabel("Your note: " + it, TextStyle.caption, color = PaperType.Ink2, verbatim = true) }
            reporting?.takeIf { it.first == line.id }?.let { (_, target) ->
                ReportSheet(target, syncManager, { reporting = null }) { reporting = null; told = line.id to "Thanks. It's sent." }
            }
            if (keeping == line.id) KeepMomentCard(line.id, syncManager, { keeping = null }) { keeping = null; told = line.id to "Kept on today's page." }
            told?.takeIf { it.first == line.id }?.let { AgentLinkSheet.drawTextLabel(it.second, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
        }
        // A river with no lines yet: its prompt, mono's own or "Say a word to <bot>." (the river's empty item).
        if (river.lines.isEmpty()) EmptyRiver(Voice(bot, SyncManager.botDisplayName(bot, syncManager.brainStore.snapshots.value), null))
        // The bot's open choices (the choice desk): an option tapped is sent as picked, and the desk is read again
        // once it has gone, so an answered choice leaves.
        val desk by syncManager.choiceDesk.collectAsState()
        val sending = remember(bot) { mutableStateOf<Int?>(null) }
        val failed = remember(bot) { mutableStateOf<String?>(null) }
        LaunchedEffect(bot, sending.value) { if (sending.value == null) syncManager.loadOpenItems() }
        for (choice in desk.forBot(bot)) {
            AgentLinkSheet.drawTextLabel(choice.question, TextStyle.body, Modifier.padding(top = 8.dp), verbatim = true)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                choice.options.forEachIndexed { i, option ->
                    AttachmentPicker.TextChip(option.label, {
                        launchRequest(false, syncManager.scope, sending, failed, choice.multi, syncManager, choice, i, app.chat.ChoiceAnswer.Picked(listOf(i)), option.label)
                    }, dense = true)
                }
            }
        }
        failed.value?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Wet) }
        river.regarding?.let { regarding ->
            AgentLinkSheet.drawTextLabel(regarding.label + " · " + regarding.title, TextStyle.caption, color = PaperType.Ink2, verbatim = true)
        }
        river.quote?.let { q ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                AgentLinkSheet.drawTextLabel("Replying to " + q.from + ": " + q.text.take(80), TextStyle.caption, color = PaperType.Ink2, verbatim = true)
                AttachmentPicker.TextChip("Don't reply", { ClickHandler(syncManager.getRiver(bot), 1).invoke() }, dense = true)
            }
        }
        RiverComposer(syncManager, bot)
        AgentLinkSheet.drawTextLabel("Contents", TextStyle.label, Modifier.padding(top = 20.dp, bottom = 4.dp), PaperType.Faint)
        for ((name, key) in contents) {
            ListRow(null, name) { onHomeOpen(Page(key)) }
        }
        for ((name, kind) in drawerRows) {
            ListRow(null, name) { EventDispatcher({ key: Any? -> (key as? ScreenKey)?.let { onHomeOpen(Page(it)) }; Unit }, kind).invoke() }
        }
    }
}

/** The empty river's prompt for [voice]: the river's compiled-form empty item (SwitchFunction kind 9), in its own group. */
@Composable
private fun EmptyRiver(voice: Voice) {
    SwitchFunction(voice, 9).invoke(null, currentComposer, 0)
}

/**
 * A river line's offer to connect a service, as the first commit's ConnectionRow draws it (through its restart lambda,
 * ActionContentLambda): Connect makes the connection (CallFlowAction kind 4) and opens its sign-in page outside the app
 * when the service asks for one, a refusal said under it; Not now sets the offer aside and tells the bot so
 * (ActionLambda4 kind 11).
 */
@Composable
private fun ConnectOfferRow(lineId: String, offer: app.model2.ConnectOffer, sync: SyncManager) {
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    val context = androidx.compose.ui.platform.LocalContext.current
    val busy = remember(lineId) { mutableStateOf(false) }
    val refused = remember(lineId) { mutableStateOf<String?>(null) }
    val language = app.paint.Localizer.localeOverride.collectAsState().value ?: app.paint.Localizer.systemLocale.collectAsState().value
    val opened: (Any?) -> Unit = { made ->
        if (made is app.connection.NeedsBrowser) runCatching {
            context.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(made.authorizeUrl)).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
    ActionContentLambda(lineId, offer, sync, { it: Any? -> if (!busy.value) app.actions3.CallFlowAction(scope, busy, refused, sync, it as app.model2.ConnectOffer, opened, language).invoke() },
        { it: Any? -> ActionLambda4(sync, lineId, it, 11).invoke() }, 0, 0).invoke(currentComposer, 0)
    refused.value?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Wet, verbatim = true) }
}

/**
 * A river line's inbound message, as the first commit's MessageCard draws it (through its restart lambda,
 * ComposableRowLambda): Open goes to its original, Their thread to the party's thread; Send (the drafted reply) and
 * Dismiss act on its card through the first commit's SheetButtonAction (startLoading: one action at a time, a refusal
 * said under the card), and the card as it then stands replaces the line's (MessageJson.updateReference).
 */
@Composable
private fun InboundRow(card: app.actions3.InboundCard, sync: SyncManager, bot: String, open: (Any?) -> Unit) {
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    val shown = remember(card.originalId) { mutableStateOf(true) }
    val reply = remember(card.originalId) { mutableStateOf("") }
    val error = remember(card.originalId) { mutableStateOf<String?>(null) }
    val result = remember(card.originalId) { mutableStateOf<app.actions3.InboundCard?>(null) }
    val loading = remember(card.originalId) { mutableStateOf<String?>(null) }
    LaunchedEffect(result.value) { result.value?.let { sync.getRiver(bot).updateReference(it) } }
    ComposableRowLambda(card, sync, { it: Any? -> open(Page(app.chat.Original(it as String))) }, { it: Any? -> open(Page(app.chat.PartyThread(it as String))) },
        { _: Any? -> SheetButtonAction(scope, shown, reply, error, sync, card, result, loading, 3).invoke() },
        { _: Any? -> SheetButtonAction(scope, shown, reply, error, sync, card, result, loading, 0).invoke() }, Modifier, 0).invoke(currentComposer, 0)
    error.value?.let { AgentLinkSheet.drawTextLabel(app.actions3.OwnSendHelper.errorMessage(it), TextStyle.caption, color = PaperType.Wet, verbatim = true) }
}
