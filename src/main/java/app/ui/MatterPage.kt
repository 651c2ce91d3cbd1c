package app.ui

import androidx.compose.runtime.Composer
import app.actions2.ScreenContentLambda
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.SyncManager
import app.chat.Voice
import app.chat.delayedStrike
import app.chat.delayedUnstrike
import app.files3.AttachmentPicker
import app.files3.LongSparseCleaner
import app.model.Follow
import app.model.MatterState
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle
import kotlinx.coroutines.launch
import kotlinx.coroutines.CancellationException
import android.widget.Toast
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.LocalContext
import app.model.Party
import app.model2.WebTakeoverInfo
import app.paint.LocalBookPaperScheme
import app.shop.ScreenContent

/**
 * The page of one matter (drawItem's Matter, `mono://page/matter/<id>`): what it is, where it stands and its steps,
 * the replies it offers while it waits on the user, its follows, striking it (with an undo while the server
 * allows one) and handing it to another bot. The title, the live call, who it deals with, the steps, the follows and "About this…" are the task
 * drawing of app.shop.ScreenContent (mode 1). [portrait], [avatar] and [render] are the navigation's layout values, which this page doesn't need.
 * [onReport] opens the report sheet about the matter; [openMatter] another matter's page; [openRecentWork] the
 * recent work; [daos], [galleryController] and [onDelete] are drawItem's shared callbacks this page doesn't use.
 */
@Composable
fun showParagraph(
    matterId: String,
    title: String,
    portrait: Float,
    avatar: Float,
    render: Boolean,
    sync: SyncManager,
    chatHost: () -> Unit,
    onReport: (String, String?) -> Unit,
    daos: (String) -> Unit,
    openMatter: (String) -> Unit,
    galleryController: (String) -> Unit,
    onDelete: (String) -> Unit,
    openRecentWork: () -> Unit,
) {
    val matters by sync.matterList.collectAsState()
    val scope = rememberCoroutineScope()
    var loaded by remember(matterId) { mutableStateOf(false) }
    // The list is fetched each time the page opens; until then the last copy shows.
    LaunchedEffect(matterId) {
        sync.refresh()
        loaded = true
    }
    val follows by produceState(emptyList<Follow>(), matterId) {
        value = runCatching { sync.authTokenStore.fetchFollows(matterId) }.getOrDefault(emptyList())
    }
    val matter = matters.firstOrNull { it.matterId == matterId }
    val context = LocalContext.current
    val palette = LocalBookPaperScheme.current
    val calls by sync.liveCalls.state.collectAsState()
    // The browser asks (web takeovers) of the steps that wait on the user, fetched as the steps name them.
    val requests = remember(matterId) { mutableStateOf<List<WebTakeoverInfo>>(emptyList()) }
    val askIds = matter?.steps.orEmpty().filter { it.findParty() == Party.You && it.takeoverOutcome == null }.mapNotNull { it.takeoverId }
    LaunchedEffect(askIds) {
        requests.value = askIds.mapNotNull { id -> runCatching { sync.takeoverApi.loadOffer(id) }.getOrNull() }
    }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        if (matter == null) {
            item { LongSparseCleaner.titleText(title, Modifier.padding(bottom = 4.dp)) }
            item {
                AgentLinkSheet.drawTextLabel(if (loaded) "This matter isn’t here any more." else "Loading…", TextStyle.caption, color = PaperType.Faint)
            }
            return@LazyColumn
        }
        val state = when (matter.matterState()) {
            MatterState.NeedsYou -> "Needs you"
            MatterState.Done -> "Done"
            MatterState.Dropped -> "Struck"
            null -> if (matter.isNeedsYou()) "Needs you" else "Working"
        }
        item { AgentLinkSheet.drawTextLabel("${matter.bot} · $state", TextStyle.caption, color = PaperType.Faint, verbatim = true) }
        matter.now?.let { now -> item { AgentLinkSheet.drawTextLabel(now, TextStyle.body, verbatim = true) } }
        item {
            // The task's drawing (app.shop.ScreenContent mode 1): its title, the call Mono is on for it, who it deals
            // with, its steps with what each asks of the user, its follows and "About this…".
            val liveCall = calls.calls.firstOrNull { it.matterId == matterId }
            // A tap on who it deals with reaches them at their address; after a retry the task's river shows.
            val onCounterpart: (Any?) -> Unit = { value ->
                if (value is String) {
                    val scheme = if (value.contains('@')) "mailto:" else "tel:"
                    runCatching { context.startActivity(Intent(if (scheme == "tel:") Intent.ACTION_DIAL else Intent.ACTION_SENDTO, Uri.parse(scheme + value))) }
                } else {
                    chatHost()
                }
            }
            // A browser ask opens on its own page (the web-takeover link).
            val onRequest: (Any?) -> Unit = { request ->
                val link = Uri.parse("mono://page/web-takeover/" + (request as WebTakeoverInfo).takeoverId)
                runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, link).setPackage(context.packageName)) }
            }
            // "Take it on my phone" sends the call over (DeferredAction kind 9), sending raised while it goes.
            val sending = remember { mutableStateOf(false) }
            val body = ScreenContent(
                matter, sync, liveCall, app.actions2.DeferredAction(scope, sending, sync, liveCall, 9), onCounterpart,
                { _: Any? -> onReport(matter.title, matterId) }, follows, palette, scope, context, requests, onRequest,
                { _: Any?, _: Any? -> onReport(matter.title, matterId) },
            )
            Column(Modifier.fillMaxWidth()) { body.invoke(currentComposer, 0) }
        }
        matter.nextLine?.let { next -> item { AgentLinkSheet.drawTextLabel("Next: $next", TextStyle.caption, color = PaperType.Faint, verbatim = true) } }
        if (matter.isActive() && matter.replies.isNotEmpty()) item {
            // A reply answers what the matter waits on; the list comes back with its new state. The first commit's
            // Needs-you card (ScreenContentLambda variant 2) offers the first reply as its main button and the second
            // beside it; a third stays a chip under the card.
            val answer: (String) -> Unit = { reply ->
                scope.launch {
                    runCatching { sync.authTokenStore.answerMatter(matterId, reply) }.onFailure {
                        if (it !is CancellationException) Toast.makeText(context, "The reply wasn’t sent.", Toast.LENGTH_SHORT).show()
                    }
                    sync.refresh()
                }
            }
            val first = matter.replies[0]
            val second = matter.replies.getOrNull(1)
            val onSecond: (() -> Unit)? = second?.let { { answer(it) } }
            val card = ScreenContentLambda(matter.title, null, null, palette, second, onSecond, first, { answer(first) }, 2)
            Column(Modifier.fillMaxWidth()) {
                @Suppress("UNCHECKED_CAST")
                (card as (Composer, Int) -> Unit)(currentComposer, 0)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    for (reply in matter.replies.drop(2)) AttachmentPicker.TextChip(reply, { answer(reply) }, dense = true)
                }
            }
        }
        item {
            Column(Modifier.fillMaxWidth().padding(top = 12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                val undoUntil = matter.undoUntil
                if (matter.matterState() == MatterState.Dropped && undoUntil != null && undoUntil > System.currentTimeMillis()) {
                    AttachmentPicker.SecondaryButton("Undo strike", { scope.launch { delayedUnstrike(sync, matterId) } }, Modifier.fillMaxWidth())
                } else if (matter.isActive()) {
                    AttachmentPicker.SecondaryButton("Strike", {
                        sync.claimsById[matterId] = sync.scope.launch { delayedStrike(sync, matterId) }
                    }, Modifier.fillMaxWidth())
                    // Handed to another bot (the shared click handler's kind 12): the hand waits a moment among the
                    // pending hands (shown by HandPanel, which can send it now or keep it), then goes to the server;
                    // the choice closes once picked.
                    var handing by remember(matterId) { mutableStateOf(false) }
                    val close: () -> Unit = { handing = false }
                    val desk by sync.cacheManager.pendingState.collectAsState()
                    if (matterId in desk.pending || matterId in desk.failed) HandPanel(matterId, sync, close)
                    if (matterId !in desk.pending) {
                        if (!handing) AttachmentPicker.TextChip("Hand to\u2026", { handing = true }, Modifier.fillMaxWidth())
                        else for (voice in listOf(Voice(SyncManager.currentBotDisplayName(sync, "mono"))) + SyncManager.currentBotList(sync)) {
                            ListRow(null, voice.name, chevron = false, onClick = ActionLambda2(sync, matter, voice, close, 12) as () -> Unit)
                        }
                    }
                }
                AttachmentPicker.TextChip("Recent work", openRecentWork, Modifier.fillMaxWidth())
            }
        }
    }
}
