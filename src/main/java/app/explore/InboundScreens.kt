package app.explore

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.actions3.Connecting
import app.actions3.InboundCard
import app.actions3.ListeningKey
import app.actions3.LiveLine
import app.actions3.NotListenable
import app.actions3.OwnSendHelper
import app.actions3.Unavailable
import app.chat.CallerClaimPrompt
import app.chat.ListenRoute
import app.chat.PartyThread
import app.chat.ScreenKey
import app.chat.SyncManager
import app.files3.AttachmentPicker
import app.files3.LongSparseCleaner
import app.model2.ApiError
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle
import app.ui.ReachAction
import app.ui.SelfReachData
import kotlinx.coroutines.launch
import java.io.IOException

/*
 * The comms pages a push or a page's own button opens: an inbound message (N06), a caller's claim (N07), the listen
 * pane of a live call (M06) and how you are reached (N08).
 */

/**
 * Inbound message [originalId] (a push "inbound"): who it came from and how, what they said, Mono's advice and the
 * reply Mono drafted, which can be edited and sent (an edited one goes as "send_edited"). [triagedBy] names the bot
 * that already took care of it. Their thread opens by [composer]; [onReport] tells that a reply went.
 */
@Composable
fun InboundPage(
    originalId: String,
    triagedBy: String?,
    title: String,
    sync: SyncManager,
    chatHost: () -> Unit,
    composer: (ScreenKey) -> Unit,
    onReport: (String, String?) -> Unit,
) {
    val repository = sync.commsRepository
    val scope = rememberCoroutineScope()
    var card by remember(originalId) { mutableStateOf<InboundCard?>(null) }
    var loaded by remember(originalId) { mutableStateOf(false) }
    var edited by remember(originalId) { mutableStateOf<String?>(null) }
    var sending by remember(originalId) { mutableStateOf(false) }
    var problem by remember(originalId) { mutableStateOf<String?>(null) }
    LaunchedEffect(repository, originalId) {
        card = repository.fetchOriginalDetail(originalId)
        loaded = true
    }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        item { AgentLinkSheet.drawTextLabel(title, TextStyle.caption, Modifier.clickable { chatHost() }.padding(vertical = 6.dp), PaperType.Faint, verbatim = true) }
        val c = card
        if (c == null) {
            item { AgentLinkSheet.drawTextLabel(if (loaded) "This message isn’t there any more." else "Loading…", TextStyle.caption, Modifier.padding(vertical = 8.dp), PaperType.Faint) }
            return@LazyColumn
        }
        item { LongSparseCleaner.titleText(c.title.ifEmpty { "Someone reached you" }, Modifier.padding(bottom = 4.dp)) }
        if (c.via.isNotEmpty()) item { AgentLinkSheet.drawTextLabel(c.kind + " · " + c.via, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
        if (c.body.isNotEmpty()) item { AgentLinkSheet.drawTextLabel(c.body, TextStyle.body, Modifier.padding(vertical = 6.dp), verbatim = true) }
        if (triagedBy != null) item { AgentLinkSheet.drawTextLabel("Taken care of by $triagedBy", TextStyle.caption, color = PaperType.Faint, verbatim = true) }
        if (c.advice.isNotEmpty()) item { AgentLinkSheet.drawTextLabel(c.advice, TextStyle.caption, Modifier.padding(vertical = 4.dp), PaperType.Ink2, verbatim = true) }
        val draft = c.replyDraft
        if (c.state == "sent") {
            item { AgentLinkSheet.drawTextLabel("Sent: " + (c.sent ?: ""), TextStyle.caption, Modifier.padding(vertical = 8.dp), PaperType.Faint, verbatim = true) }
        } else if (draft != null) {
            item { AgentLinkSheet.drawTextLabel("Reply", TextStyle.label, Modifier.padding(top = 12.dp)) }
            item {
                BasicTextField(
                    value = edited ?: draft.text,
                    onValueChange = { edited = it },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = AgentLinkSheet.resolveTextStyle(TextStyle.defaultStyle, PaperType.Ink).textStyle,
                )
            }
            item {
                AttachmentPicker.PrimaryButton("Send it", {
                    val reply = edited?.trim()?.takeIf { it != draft.text }
                    sending = true
                    problem = null
                    scope.launch {
                        val (now, error) = repository.actOnCard(c.originalId, if (reply != null) "send_edited" else "send", reply)
                        sending = false
                        if (now != null) {
                            card = now
                            edited = null
                            onReport("Sent", null)
                        } else if (error != null) {
                            problem = OwnSendHelper.errorMessage(error)
                        }
                    }
                }, Modifier.fillMaxWidth().padding(top = 8.dp), enabled = !sending && (edited ?: draft.text).isNotBlank())
            }
        }
        problem?.let { item { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, Modifier.padding(vertical = 4.dp), PaperType.Faint) } }
        if (c.partyId.isNotEmpty()) item { AttachmentPicker.TextChip("Open the thread", { composer(PartyThread(c.partyId)) }, Modifier.padding(top = 12.dp)) }
    }
}

/**
 * Caller claim [claimId] (a push "caller.claim"): someone calling from [caller] says they are you. "It’s me" and "Not
 * me" answer it; once it went, the claim's notification goes and the page goes back by [chatHost].
 */
@Composable
fun CallerClaimPage(
    claimId: String,
    caller: String?,
    title: String,
    sync: SyncManager,
    chatHost: () -> Unit,
    onReport: (String, String?) -> Unit,
) {
    val prompt = remember(claimId) { CallerClaimPrompt(claimId, caller, null, null, null) }
    val scope = rememberCoroutineScope()
    var busy by remember(claimId) { mutableStateOf(false) }
    var problem by remember(claimId) { mutableStateOf<String?>(null) }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        AgentLinkSheet.drawTextLabel(title, TextStyle.caption, Modifier.clickable { chatHost() }.padding(vertical = 6.dp), PaperType.Faint, verbatim = true)
        LongSparseCleaner.titleText("Is this you calling?", null)
        val from = prompt.callerName ?: prompt.caller
        AgentLinkSheet.drawTextLabel(
            if (from != null) "Someone calling from $from says they are you." else "Someone calling says they are you.",
            TextStyle.body, verbatim = true,
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            for ((decision, label) in listOf("me" to "It’s me", "not_me" to "Not me")) {
                AttachmentPicker.SecondaryButton(label, {
                    busy = true
                    problem = null
                    scope.launch {
                        val error = sync.commsRepository.answerClaim(prompt.claimId, decision)
                        busy = false
                        if (error == null) {
                            sync.handlePendingNotifications(listOf(prompt.claimId))
                            onReport("Answer sent", null)
                            chatHost()
                        } else {
                            problem = if (error == "CLAIM_NOT_FOUND") "This call isn’t waiting for an answer any more." else "Your answer didn’t go through. Try again."
                        }
                    }
                }, enabled = !busy)
            }
        }
        problem?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Faint) }
    }
}

/**
 * The listen pane of live call [talkId]: connecting, then the call's lines as they are said (theirs under their name)
 * with the listening level, or why it can't be listened to; the call can be sent to your phone. Leaving the pane
 * stops listening.
 */
@Composable
fun ListenPane(
    talkId: String,
    title: String,
    sync: SyncManager,
    chatHost: () -> Unit,
) {
    val live = sync.liveCalls
    val files = sync.fileRepository
    val calls by live.state.collectAsState()
    val listen by files.listenState.collectAsState()
    val scope = rememberCoroutineScope()
    var lines by remember(talkId) { mutableStateOf<List<LiveLine>>(emptyList()) }
    var problem by remember(talkId) { mutableStateOf<String?>(null) }
    val call = calls.calls.firstOrNull { it.talkId == talkId }
    LaunchedEffect(talkId) {
        live.lookup(talkId)
        files.resetListenState(Connecting(talkId))
        try {
            live.listen(talkId, sync.takeoverCache).collect {
                if (files.listenState.value.state !is ListeningKey) files.resetListenState(ListeningKey(talkId))
                lines = it
            }
        } catch (e: ApiError) {
            files.resetListenState(if (e.code == "NOT_LISTENABLE") NotListenable(talkId) else Unavailable(talkId))
        } catch (e: IOException) {
            files.resetListenState(Unavailable(talkId))
        }
    }
    DisposableEffect(talkId) { onDispose { files.release() } }
    val name = call?.name?.ifEmpty { null } ?: "Them"
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        item { AgentLinkSheet.drawTextLabel(title, TextStyle.caption, Modifier.clickable { chatHost() }.padding(vertical = 6.dp), PaperType.Faint, verbatim = true) }
        item { LongSparseCleaner.titleText(call?.name ?: "Live call", Modifier.padding(bottom = 4.dp)) }
        val status = when {
            calls.states[talkId] == "transferred" || call?.goingToYourPhone == true -> "Going to your phone."
            calls.states[talkId] == "ended" -> "The call has ended."
            listen.matchesTalkId(talkId) && listen.state is ListeningKey -> "Listening"
            listen.state is NotListenable -> "This call can’t be listened to."
            listen.state is Unavailable -> "Listening isn’t available now."
            else -> "Connecting…"
        }
        item { AgentLinkSheet.drawTextLabel(status, TextStyle.caption, color = PaperType.Faint) }
        item {
            Box(Modifier.fillMaxWidth().height(4.dp).background(Color(0x22808080))) {
                Box(Modifier.fillMaxWidth(listen.level.coerceIn(0f, 1f)).height(4.dp).background(Color(0xFF2E7D32)))
            }
        }
        items(lines, key = { it.lineId }) { line ->
            AgentLinkSheet.drawTextLabel((if (line.theirs) "$name: " else "Mono: ") + line.text + if (line.isFinal) "" else "…",
                TextStyle.body, color = if (line.isFinal) PaperType.Ink else PaperType.Ink2, verbatim = true)
        }
        if (call != null && calls.states[talkId] == "talking" && !call.goingToYourPhone) item {
            AttachmentPicker.SecondaryButton("Take it on my phone", {
                scope.launch { problem = live.process(talkId)?.let { "The call couldn’t be sent to your phone." } }
            }, Modifier.fillMaxWidth().padding(top = 12.dp))
        }
        problem?.let { item { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Faint) } }
    }
}

/**
 * How you are reached (from About you): your Mono number and Mono mail, each marked new until it is opened (ReachAction
 * marks it seen and opens it by [composer]), and the phone and addresses you gave in About you's `reach:` block.
 */
@Composable
fun OwnReachPage(
    title: String,
    sync: SyncManager,
    chatHost: () -> Unit,
    composer: (ScreenKey) -> Unit,
) {
    val comms by sync.commsRepository.uiState.collectAsState()
    val book by sync.brainStore.snapshots.collectAsState()
    val numberUnseen by sync.ownReachNumberUnseen.collectAsState()
    val mailUnseen by sync.ownReachMailUnseen.collectAsState()
    val given = remember(book) { SelfReachData.parseReach(book.pages["me.md"].orEmpty()) }
    val open: (Any?) -> Unit = { (it as? ScreenKey)?.let(composer) }
    val context = androidx.compose.ui.platform.LocalContext.current
    LaunchedEffect(sync) { if (!sync.commsRepository.uiState.value.loaded) sync.commsRepository.refreshOverview("all") }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        item { AgentLinkSheet.drawTextLabel(title, TextStyle.caption, Modifier.clickable { chatHost() }.padding(vertical = 6.dp), PaperType.Faint, verbatim = true) }
        item { LongSparseCleaner.titleText("How you’re reached", Modifier.padding(bottom = 4.dp)) }
        item { AgentLinkSheet.drawTextLabel("Your Mono number", TextStyle.label, Modifier.padding(top = 8.dp), PaperType.Faint) }
        val number = comms.number?.number
        item {
            if (number != null) AgentLinkSheet.drawTextLabel(number + if (numberUnseen) " · new" else "", TextStyle.body,
                Modifier.fillMaxWidth().clickable { ReachAction(sync, open, 0).invoke() }.padding(vertical = 6.dp), verbatim = true)
            else AgentLinkSheet.drawTextLabel(if (comms.loaded) "No Mono number yet." else "Loading…", TextStyle.caption, color = PaperType.Faint)
        }
        // The number, with the first Mono mail, saved as a contact (app.actions.ActionLambda's kind 8).
        if (number != null) item {
            AttachmentPicker.TextChip("Save to contacts", { app.actions.ActionLambda(app.mailbox.ContactCard(number), comms.mailboxes.firstOrNull()?.address, context, 8).invoke() }, dense = true)
        }
        item { AgentLinkSheet.drawTextLabel("Your Mono mail", TextStyle.label, Modifier.padding(top = 8.dp), PaperType.Faint) }
        if (comms.mailboxes.isEmpty()) item { AgentLinkSheet.drawTextLabel("No Mono mail yet.", TextStyle.caption, color = PaperType.Faint) }
        items(comms.mailboxes, key = { it.id }) { box ->
            AgentLinkSheet.drawTextLabel(box.address + if (mailUnseen) " · new" else "", TextStyle.body,
                Modifier.fillMaxWidth().clickable { ReachAction(sync, open, 1).invoke() }.padding(vertical = 6.dp), verbatim = true)
        }
        item { AgentLinkSheet.drawTextLabel("What you gave", TextStyle.label, Modifier.padding(top = 8.dp), PaperType.Faint) }
        given.phone?.let { item { AgentLinkSheet.drawTextLabel(it, TextStyle.body, verbatim = true) } }
        items(given.emails) { e -> AgentLinkSheet.drawTextLabel(e.address + if (e.purpose.isNotEmpty()) " · " + e.purpose else "", TextStyle.body, verbatim = true) }
        if (given.phone == null && given.emails.isEmpty()) item { AgentLinkSheet.drawTextLabel("Nothing given yet.", TextStyle.caption, color = PaperType.Faint) }
    }
}

/** The hub's live calls: each opens its listen pane. */
@Composable
fun LiveCallRows(sync: SyncManager, composer: (ScreenKey) -> Unit) {
    val calls by sync.liveCalls.state.collectAsState()
    LaunchedEffect(sync) { sync.liveCalls.sync() }
    for (call in calls.calls) {
        if (calls.states[call.talkId] == "ended") continue
        Column(Modifier.fillMaxWidth().clickable { composer(ListenRoute(call.talkId)) }.padding(vertical = 6.dp)) {
            AgentLinkSheet.drawTextLabel("On a call now: " + call.name, TextStyle.label, verbatim = true)
            AgentLinkSheet.drawTextLabel("Listen", TextStyle.caption, color = PaperType.Faint)
        }
    }
}
