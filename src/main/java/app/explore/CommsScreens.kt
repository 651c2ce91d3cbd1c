package app.explore

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onPlaced
import app.actions2.DispatchFunction
import app.actions3.ActionLambda
import app.files.activity
import app.actions3.CallDetailData
import app.actions3.CallStatusAction
import app.actions3.CaptureProgressCallback
import app.actions3.WaveformDrawer
import app.actions3.CallFlowAction
import app.actions3.CommsRepository
import app.actions3.LaunchLambda
import app.actions3.DialContactAction
import app.actions3.IntentAction
import app.actions3.LocalizedDispatcher
import app.actions3.LoadMailboxesAction
import app.actions3.OpenLinkAction
import app.actions3.OwnSend
import app.actions3.PartyFace
import app.actions3.PhoneNumbers
import app.actions3.Recording
import app.actions3.ThreadItem
import app.actions3.loadClaim
import app.actions3.sendMessageCoroutine
import app.chat.CallRef
import app.chat.PartyThread
import app.chat.ScreenKey
import app.chat.SyncManager
import app.connection.ConnectionRepository
import app.files3.AttachmentPicker
import app.files3.LongSparseCleaner
import app.model2.ApiError
import app.office.AgentLinkSheet
import app.paint.Localizer
import app.paint.PaperType
import app.paint.TextStyle
import app.dispatch.MonoCoroutine
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/*
 * The comms pages the navigation host (drawItem) calls: [portrait] and [avatar] are its layout values,
 * which these pages don't need.
 */

/**
 * One party's thread [id]: calls, texts and mail oldest first, and a reply written at the bottom, which goes
 * by text to their number or else by mail to their address. A reply the server can't send says why and,
 * where the person's own phone or mail can send it, offers that (an [OwnSend]). Their number can be called.
 */
@Composable
fun ThreadView(
    id: String,
    portrait: Float,
    avatar: Float,
    sync: SyncManager,
    chatHost: () -> Unit,
    composer: (ScreenKey) -> Unit,
    onReport: (String, String?) -> Unit,
) {
    val repository = sync.commsRepository
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val language = Localizer.systemLocaleFlow.collectAsState().value
    val party = remember(id) { mutableStateOf<PartyFace?>(null) }
    val messages = remember(id) { mutableStateOf<List<ThreadItem>>(emptyList()) }
    val loading = remember(id) { mutableStateOf(true) }
    val problem = remember(id) { mutableStateOf<String?>(null) }
    val reply = remember(id) { mutableStateOf("") }
    val sending = remember(id) { mutableStateOf(false) }
    val replyStatus = remember(id) { mutableStateOf<String?>(null) }
    val ownSend = remember(id) { mutableStateOf<OwnSend?>(null) }
    val held = remember(id) { mutableStateOf<String?>(null) }
    val callMenu = remember(id) { mutableStateOf(false) }
    val locale = Localizer.localeFor(language)
    LaunchedEffect(repository, id) {
        try {
            loadClaim(repository, id, party, messages, loading)
        } catch (e: ApiError) {
            loading.value = false
            problem.value = e.code
        }
    }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        item { LongSparseCleaner.titleText(party.value?.name ?: "", Modifier.padding(bottom = 8.dp)) }
        // Call opens its menu: their number in the phone's dialer, or Mono asked to call them (the river's composer
        // starts the ask, and the page goes back to it). Either closes the menu.
        if (party.value?.hasPhoneHandle == true) item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                AttachmentPicker.TextChip("Call", { callMenu.value = !callMenu.value })
                if (callMenu.value) {
                    AttachmentPicker.TextChip("From my phone", { DialContactAction(callMenu, party, context, 0).invoke() })
                    AttachmentPicker.TextChip("Ask Mono to call", {
                        CallStatusAction(language, { bot: String, text: String ->
                            sync.selectBot(bot)
                            sync.getRiver(bot).setTitle(text)
                            chatHost()
                        }, callMenu, party, 0).invoke()
                    })
                }
            }
        }
        val note = when {
            problem.value != null -> "Couldn’t open this thread."
            loading.value -> "Loading…"
            messages.value.isEmpty() -> "Nothing here yet."
            else -> null
        }
        if (note != null) item { AgentLinkSheet.drawTextLabel(note, TextStyle.caption, Modifier.padding(vertical = 8.dp), PaperType.Faint) }
        items(messages.value, key = { it.id }) { item ->
            // A mail shows as a card and a call as a row that opens the call; a text is a line of its own.
            val who = party.value?.name ?: ""
            if (item.kind == "mail") {
                LocalizedDispatcher(item, who, "You", locale, { held.value = item.id.takeIf { it != held.value } }, 0, 0).invoke(currentComposer, 0)
            } else if (item.isCallLike) {
                LocalizedDispatcher(item, who, "You", locale, { app.actions.ActionLambda(composer, "line", item, 11).invoke() }, 0, 1).invoke(currentComposer, 0)
            } else AgentLinkSheet.drawTextLabel(
                item.preview, TextStyle.defaultStyle,
                Modifier.fillMaxWidth().combinedClickable(onLongClick = { held.value = item.id.takeIf { it != held.value } }, onClick = {})
                    .padding(start = if (item.outbound) 48.dp else 0.dp, end = if (item.outbound) 0.dp else 48.dp),
                if (item.outbound) PaperType.Faint else PaperType.Ink,
            )
            // A long press offers the text's quick actions: copy it, find it on the map, ask Mono about it.
            if (held.value == item.id) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    AttachmentPicker.TextChip("Copy", { IntentAction(context, item.preview, 5).invoke(); held.value = null }, dense = true)
                    AttachmentPicker.TextChip("Map", { IntentAction(context, item.preview, 4).invoke(); held.value = null }, dense = true)
                    AttachmentPicker.TextChip("Ask Mono", { IntentAction(context, item.preview, 1).invoke(); held.value = null }, dense = true)
                }
            }
        }
        val to = party.value?.firstPhoneHandle ?: party.value?.handles?.firstOrNull { "@" in it }
        if (to != null) {
            item {
                BasicTextField(
                    value = reply.value,
                    onValueChange = { reply.value = it },
                    modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                    textStyle = AgentLinkSheet.resolveTextStyle(TextStyle.defaultStyle, PaperType.Ink).textStyle,
                )
            }
            item {
                AttachmentPicker.SecondaryButton("Send", {
                    val body = reply.value.trim()
                    if (body.isNotEmpty() && !sending.value) {
                        sending.value = true
                        replyStatus.value = null
                        ownSend.value = null
                        scope.launch {
                            // The server tells the ways this reply can go (a long one goes by mail); the first is taken.
                            val (channel, address) = repository.composeOptions(id, null, null, body)?.firstOrNull()
                                ?: ((if ("@" in to) "mail" else "sms") to to)
                            sendMessageCoroutine(repository, id, channel, address, body, language, sending, reply, scope, party, messages, loading, replyStatus, ownSend)
                        }
                    }
                }, Modifier.fillMaxWidth(), enabled = !sending.value)
            }
        }
        replyStatus.value?.let { status -> item { AgentLinkSheet.drawTextLabel(status, TextStyle.caption, Modifier.padding(vertical = 4.dp), PaperType.Faint) } }
        ownSend.value?.let { own ->
            item {
                AttachmentPicker.TextChip(if (own.isMail) "Send from my mail" else "Send from my phone", {
                    context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(own.uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                })
            }
        }
    }
}

/**
 * Mailbox [id] of the Mono number (mono://page/mailbox/<id>): its address, which can be copied or written to, the
 * partner that reads it, and its name and purpose, which are saved here. Deleting waits a few seconds, during
 * which it can be undone, then goes back. [onReport] tells how a save or a delete went (text, detail).
 */
@Composable
fun MailboxEditor(
    id: String,
    title: String,
    portrait: Float,
    avatar: Float,
    render: Boolean,
    sync: SyncManager,
    chatHost: () -> Unit,
    composer: (ScreenKey) -> Unit,
    onReport: (String, String?) -> Unit,
) {
    val repository = sync.commsRepository
    val state by repository.uiState.collectAsState()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val mailbox = state.mailboxes.firstOrNull { it.id == id }
    var name by remember(id) { mutableStateOf<String?>(null) }
    var purpose by remember(id) { mutableStateOf<String?>(null) }
    var saving by remember(id) { mutableStateOf(false) }
    val copiedState = remember(id) { mutableStateOf(false) }
    val copied by copiedState
    var deleting by remember(id) { mutableStateOf<Job?>(null) }
    LaunchedEffect(repository) { if (!repository.uiState.value.loaded) repository.refreshOverview("all") }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        item { LongSparseCleaner.titleText(mailbox?.address ?: title, Modifier.padding(bottom = 8.dp)) }
        if (mailbox == null) {
            val note = when {
                state.loading || !state.loaded -> "Loading…"
                state.loadFailed -> "Couldn’t reach your mailboxes."
                else -> "This mailbox isn’t there any more."
            }
            item { AgentLinkSheet.drawTextLabel(note, TextStyle.caption, Modifier.padding(vertical = 8.dp), PaperType.Faint) }
            return@LazyColumn
        }
        item { AgentLinkSheet.drawTextLabel("Read by " + mailbox.bot, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The address goes to the clipboard (app.actions.ActionLambda's kind 7).
                AttachmentPicker.TextChip(if (copied) "Copied" else "Copy", { app.actions.ActionLambda(context, mailbox, copiedState, 7)() }, dense = true)
                AttachmentPicker.TextChip("Write", {
                    runCatching {
                        context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(mailbox.address))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }
                }, dense = true)
            }
        }
        item { AgentLinkSheet.drawTextLabel("Name", TextStyle.label, Modifier.padding(top = 12.dp)) }
        item { EditLine(name ?: mailbox.name) { name = it } }
        item { AgentLinkSheet.drawTextLabel("What it’s for", TextStyle.label, Modifier.padding(top = 8.dp)) }
        item { EditLine(purpose ?: mailbox.purpose) { purpose = it } }
        item {
            AttachmentPicker.SecondaryButton("Save", {
                saving = true
                scope.launch {
                    val saved = repository.updateMailbox(id, (name ?: mailbox.name).trim(), (purpose ?: mailbox.purpose).trim())
                    saving = false
                    if (saved != null) {
                        name = null
                        purpose = null
                        onReport("Saved", null)
                    } else {
                        onReport("Couldn’t save this mailbox. Try again.", mailbox.address)
                    }
                }
            }, Modifier.fillMaxWidth().padding(top = 8.dp), enabled = !saving && deleting == null && (name != null || purpose != null))
        }
        item {
            if (deleting == null) {
                AttachmentPicker.TextChip("Delete mailbox", {
                    deleting = scope.launch {
                        delay(DELETE_DELAY_MS)
                        if (repository.deleteMailbox(id)) {
                            onReport("Mailbox deleted", mailbox.address)
                            chatHost()
                        } else {
                            deleting = null
                            onReport("Couldn’t delete this mailbox. Try again.", mailbox.address)
                        }
                    }
                }, Modifier.padding(top = 16.dp))
            } else {
                Row(Modifier.padding(top = 16.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    AgentLinkSheet.drawTextLabel("Deleting this mailbox…", TextStyle.caption, color = PaperType.Faint)
                    AttachmentPicker.TextChip("Undo", {
                        deleting?.cancel()
                        deleting = null
                    }, dense = true)
                }
            }
        }
    }
}

/** How long a mailbox's delete waits, so that it can be undone. */
const val DELETE_DELAY_MS = 4_000L

@Composable
private fun EditLine(value: String, onChange: (String) -> Unit) {
    BasicTextField(
        value = value,
        onValueChange = onChange,
        modifier = Modifier.fillMaxWidth(),
        textStyle = AgentLinkSheet.resolveTextStyle(TextStyle.defaultStyle, PaperType.Ink).textStyle,
    )
}

/**
 * Call [id] (mono://page/call/<connection>.<id>): who it was with and when, how long, the connection it came through
 * ([connections] names it), its summary and transcript, and its recording, which can be kept for a while or for good,
 * listened to, or let go. The party's thread opens by [composer].
 */
@Composable
fun CallDetail(
    id: String,
    title: String,
    portrait: Float,
    avatar: Float,
    render: Boolean,
    connections: ConnectionRepository,
    comms: CommsRepository,
    chatHost: () -> Unit,
    composer: (ScreenKey) -> Unit,
) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val connectionState by connections.state.collectAsState()
    var call by remember(id) { mutableStateOf<CallDetailData?>(null) }
    var problem by remember(id) { mutableStateOf<String?>(null) }
    val recording = remember(id) { mutableStateOf<Recording?>(null) }
    var busy by remember(id) { mutableStateOf(false) }
    // The recording's player (ActionLambda's action 0 plays and pauses it, CaptureProgressCallback seeks on its bar).
    val playing = remember(id) { mutableStateOf(false) }
    val loadingAudio = remember(id) { mutableStateOf(false) }
    val player = remember(id) { mutableStateOf<android.media.MediaPlayer?>(null) }
    val playProblem = remember(id) { mutableStateOf<String?>(null) }
    val durationMs = remember(id) { mutableIntStateOf(0) }
    val positionMs = remember(id) { mutableIntStateOf(0) }
    DisposableEffect(id) { onDispose { player.value?.release(); player.value = null } }
    val scheme = app.paint.LocalBookPaperScheme.current
    LaunchedEffect(comms, id) {
        try {
            val loaded = comms.fetchCall(id)
            call = loaded
            recording.value = loaded.item.recording
            if (loaded.connectionId != null && connections.state.value.connections == null) connections.refreshConnections()
        } catch (e: ApiError) {
            problem = e.code
        }
    }
    val data = call
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        item { LongSparseCleaner.titleText(data?.original?.callerName ?: title, Modifier.padding(bottom = 8.dp)) }
        if (data == null) {
            item { AgentLinkSheet.drawTextLabel(if (problem != null) "Couldn’t open this call." else "Loading…", TextStyle.caption, Modifier.padding(vertical = 8.dp), PaperType.Faint) }
            return@LazyColumn
        }
        val c = data.item
        val whenText = listOfNotNull(
            if (c.outbound) "Outgoing call" else "Incoming call",
            c.seconds?.let { "%d:%02d".format(it / 60, it % 60) },
            (c.startedMs ?: c.atMs).takeIf { it > 0 }?.let { java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM, java.text.DateFormat.SHORT).format(java.util.Date(it)) },
        ).joinToString(" · ")
        item { AgentLinkSheet.drawTextLabel(whenText, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
        connectionState.connections?.firstOrNull { it.connectionId == data.connectionId }?.let { line ->
            item { AgentLinkSheet.drawTextLabel("Through " + line.service.name, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
        }
        c.summary?.let { item { AgentLinkSheet.drawTextLabel(it, TextStyle.defaultStyle, Modifier.padding(vertical = 8.dp), verbatim = true) } }
        if (data.original.lines.isNotEmpty()) item { AgentLinkSheet.drawTextLabel("Transcript", TextStyle.label, Modifier.padding(top = 8.dp)) }
        items(data.original.lines) { line ->
            AgentLinkSheet.drawTextLabel(line.who + ": " + line.text, TextStyle.defaultStyle, verbatim = true)
        }
        val rec = recording.value
        item { AgentLinkSheet.drawTextLabel("Recording", TextStyle.label, Modifier.padding(top = 12.dp)) }
        val recNote = when (rec?.state) {
            null, "none", "deleted" -> "No recording kept."
            "kept" -> "Kept for good."
            "kept_until" -> if (rec.until != null) "Kept until " + rec.until + "." else "Kept for now."
            else -> "Goes away soon unless you keep it."
        }
        item { AgentLinkSheet.drawTextLabel(recNote, TextStyle.caption, color = PaperType.Faint) }
        if (rec != null && rec.state != "none" && rec.state != "deleted") {
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    if (rec.isKeptWithUrl) AttachmentPicker.TextChip(if (playing.value) "Pause" else "Listen", {
                        ActionLambda(context, comms, positionMs.intValue, id, scope, recording, playProblem, playing, loadingAudio, player, durationMs, positionMs).invoke()
                    }, dense = true, enabled = !loadingAudio.value)
                    // The compiled keep choice (app.actions3.LaunchLambda's consent job): keep for a while, or for good.
                    if (rec.state != "kept_until") AttachmentPicker.TextChip("Keep", {
                        LaunchLambda(scope, comms, id, true, rec, recording).invoke()
                    }, dense = true, enabled = !busy)
                    if (rec.state != "kept") AttachmentPicker.TextChip("Keep for good", {
                        LaunchLambda(scope, comms, id, false, rec, recording).invoke()
                    }, dense = true, enabled = !busy)
                    AttachmentPicker.TextChip("Let go", {
                        busy = true
                        scope.launch {
                            if (comms.deleteRecording(id)) recording.value = rec.copy(state = "none", until = null, url = null)
                            busy = false
                        }
                    }, dense = true, enabled = !busy)
                }
            }
        }
        if (rec != null && rec.isKeptWithUrl) {
            item {
                // The bar shows how far the recording has played; a tap plays it from there.
                val whole = maxOf(durationMs.intValue, rec.duration * 1000)
                val seek = CaptureProgressCallback(rec.duration, durationMs, scope, recording, positionMs, playProblem, playing, loadingAudio, comms, id, player, context)
                // The compiled tap on the bar (DispatchFunction kind 11) turns the tap's x into a fraction of the bar.
                val bar = remember { arrayOfNulls<LayoutCoordinates>(1) }
                Canvas(
                    Modifier.fillMaxWidth().height(28.dp).onPlaced { bar[0] = it }.pointerInput(seek) {
                        detectTapGestures { at -> bar[0]?.let { DispatchFunction(11, it, seek).invoke(at) } }
                    },
                    onDraw = WaveformDrawer(FloatArray(40) { 0.5f }, if (whole > 0) positionMs.intValue.toFloat() / whole else 0f,
                        scheme.colorFor(PaperType.Ink), scheme.colorFor(PaperType.Faint)) as DrawScope.() -> Unit,
                )
            }
            playProblem.value?.let { item { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Faint, verbatim = true) } }
        }
        data.partyId?.let { party ->
            item { AttachmentPicker.TextChip("Open the thread", { composer(PartyThread(party)) }, Modifier.padding(top = 12.dp)) }
        }
    }
}

/**
 * The Mono number's page (mono://page/number): the number, which can be called, how it answers and forwards, this
 * month's use, your own numbers and the ones being checked, a number of yours to add (Mono calls it to check it
 * is yours), and the mailboxes, each opening its page by [composer].
 */
@Composable
fun NumberPage(
    title: String,
    portrait: Float,
    avatar: Float,
    render: Boolean,
    sync: SyncManager,
    chatHost: () -> Unit,
    composer: (ScreenKey) -> Unit,
) = NumberPageBody(title, sync.commsRepository, sync, composer)

/**
 * The number page over [repository]; [composer] opens a mailbox's page. With [sync], the voicemail greeting and the
 * quiet hours can be changed (ActionLambda's action 1 saves them).
 */
@Composable
internal fun NumberPageBody(title: String, repository: app.actions3.CommsRepository, sync: SyncManager?, composer: (ScreenKey) -> Unit) {
    val state by repository.uiState.collectAsState()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val ownState = remember { mutableStateOf("") }
    var own by ownState
    val claimNoteState = remember { mutableStateOf<String?>(null) }
    val claimNote by claimNoteState
    val claiming = remember { mutableStateOf(false) }
    val claimed = remember { mutableStateOf<String?>(null) }
    val refused = remember { mutableStateOf(false) }
    val needsPhone = remember { mutableStateOf(false) }
    // The settings editor: which one is open ("greeting" or "quiet"), what it holds, the save under way and its problem.
    val editing = remember { mutableStateOf<String?>(null) }
    val greetingText = remember { mutableStateOf("") }
    val quietOn = remember { mutableStateOf(false) }
    val quietFrom = remember { mutableStateOf("") }
    val quietTo = remember { mutableStateOf("") }
    val saving = remember { mutableStateOf(false) }
    val problem = remember { mutableStateOf<String?>(null) }
    var closeWhenSaved by remember { mutableStateOf(false) }
    LaunchedEffect(saving.value, closeWhenSaved) {
        if (!saving.value && closeWhenSaved) {
            closeWhenSaved = false
            if (problem.value == null) editing.value = null
        }
    }
    LaunchedEffect(repository) { repository.refreshOverview("all") }
    val number = state.number
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        item { LongSparseCleaner.titleText(title, Modifier.padding(bottom = 8.dp)) }
        if (number?.number == null) {
            val note = when {
                state.loadFailed -> "Couldn’t reach your number."
                !state.loaded -> "Loading…"
                else -> "You don’t have a Mono number yet."
            }
            item { AgentLinkSheet.drawTextLabel(note, TextStyle.caption, Modifier.padding(vertical = 8.dp), PaperType.Faint) }
        } else {
            item {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    AgentLinkSheet.drawTextLabel(PhoneNumbers.formatPhoneNumber(number.number), TextStyle.heading, verbatim = true)
                    AttachmentPicker.TextChip("Call", {
                        runCatching { context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number.number))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
                    }, dense = true)
                }
            }
            val lines = listOfNotNull(
                if (number.isActive) "Rings " + (number.forwardTo ?: "your phone") + " first, then Mono answers." else "Mono answers.",
                number.regionNote,
                number.minutesBlocked?.let { used -> "$used" + (number.callMinutesIncluded?.let { " of $it" } ?: "") + " minutes this month" },
                number.textsUsed?.let { used -> "$used" + (number.textsIncluded?.let { " of $it" } ?: "") + " texts this month" },
                number.lowNote,
                if (number.quietFrom != null && number.quietTo != null) "Quiet " + number.quietFrom + "–" + number.quietTo else null,
            )
            items(lines) { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
            // Who answers: the user's phone first (their number that calls go to, else their first own number), or Mono.
            item {
                AttachmentPicker.TextChip(if (number.isActive) "Let Mono answer everyone" else "Ring my phone first", {
                    scope.launch(block = MonoCoroutine(repository, number, needsPhone, null, 12))
                }, dense = true)
            }
            if (needsPhone.value) item { AgentLinkSheet.drawTextLabel("Add a number of yours first.", TextStyle.caption, color = PaperType.Faint) }
            if (number.blocked.isNotEmpty()) item { AgentLinkSheet.drawTextLabel("Blocked", TextStyle.label, Modifier.padding(top = 12.dp)) }
            items(number.blocked) { blocked ->
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    AgentLinkSheet.drawTextLabel(PhoneNumbers.formatPhoneNumber(blocked), TextStyle.defaultStyle, verbatim = true)
                    AttachmentPicker.TextChip("Unblock", { scope.launch(block = MonoCoroutine(repository, number, blocked, null, 13)) }, dense = true)
                }
            }
            if (number.ownNumbers.isNotEmpty() || number.ownPending.isNotEmpty()) {
                item { AgentLinkSheet.drawTextLabel("Your numbers", TextStyle.label, Modifier.padding(top = 12.dp)) }
            }
            items(number.ownNumbers) { AgentLinkSheet.drawTextLabel(PhoneNumbers.formatPhoneNumber(it), TextStyle.defaultStyle, verbatim = true) }
            items(number.ownPending) { p ->
                AgentLinkSheet.drawTextLabel(PhoneNumbers.formatPhoneNumber(p.number) + " · checking", TextStyle.defaultStyle, color = PaperType.Faint, verbatim = true)
            }
            item { AgentLinkSheet.drawTextLabel("Add a number of yours", TextStyle.label, Modifier.padding(top = 12.dp)) }
            item { EditLine(own) { own = it } }
            item {
                // The typed number is claimed as the user's own (CallFlowAction's kind 0): Mono will call it.
                AttachmentPicker.SecondaryButton("Add", { CallFlowAction(scope, repository, ownState, claiming, claimNoteState, claimed, refused).invoke() },
                    Modifier.fillMaxWidth(), enabled = !claiming.value)
            }
            claimNote?.let { note -> item { AgentLinkSheet.drawTextLabel(note, TextStyle.caption, color = PaperType.Faint, verbatim = true) } }
            if (sync != null) {
                item { AgentLinkSheet.drawTextLabel("Greeting", TextStyle.label, Modifier.padding(top = 12.dp)) }
                item { AgentLinkSheet.drawTextLabel(number.greeting.ifEmpty { "No greeting yet." }, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
                item {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        AttachmentPicker.TextChip("Change the greeting", {
                            greetingText.value = number.greeting
                            problem.value = null
                            editing.value = "greeting"
                        }, dense = true)
                        AttachmentPicker.TextChip("Quiet hours", {
                            app.phonecontrol.action.PhoneControlAction(number, quietOn, quietFrom, quietTo, problem, editing, 4).invoke()
                        }, dense = true)
                    }
                }
                when (editing.value) {
                    "greeting" -> item { EditLine(greetingText.value) { greetingText.value = it } }
                    "quiet" -> {
                        item { AttachmentPicker.TextChip(if (quietOn.value) "Quiet hours on" else "Quiet hours off", { quietOn.value = !quietOn.value }, dense = true) }
                        if (quietOn.value) {
                            // Each end is typed, or picked on the system's clock (app.actions3.OpenLinkAction: 0 from, 1 to).
                            item { AttachmentPicker.TextChip("From", { context.activity()?.let { OpenLinkAction(quietFrom, it, 0).invoke() } }, dense = true) }
                            item { EditLine(quietFrom.value) { quietFrom.value = it } }
                            item { AttachmentPicker.TextChip("To", { context.activity()?.let { OpenLinkAction(quietTo, it, 1).invoke() } }, dense = true) }
                            item { EditLine(quietTo.value) { quietTo.value = it } }
                        }
                    }
                }
                editing.value?.let { mode ->
                    item {
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            AttachmentPicker.TextChip("Save", {
                                // The sections go back as the server gave them, with the edit over its own.
                                fun part(key: String) = repository.numberJson?.get(key) as? kotlinx.serialization.json.JsonObject
                                    ?: kotlinx.serialization.json.JsonObject(emptyMap())
                                val from = if (quietOn.value) quietFrom.value else ""
                                val to = if (quietOn.value) quietTo.value else ""
                                closeWhenSaved = true
                                app.actions3.ActionLambda(scope, saving, mode, greetingText.value, from, part("voicemail_greeting"), to,
                                    part("quiet_hours"), sync, number.forwardTo ?: "", problem, part("who_answers")).invoke()
                            }, dense = true, enabled = !saving.value)
                            AttachmentPicker.TextChip("Cancel", { editing.value = null }, dense = true)
                        }
                    }
                }
                problem.value?.let { item { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Faint, verbatim = true) } }
            }
        }
        if (state.mailboxes.isNotEmpty()) item { AgentLinkSheet.drawTextLabel("Mailboxes", TextStyle.label, Modifier.padding(top = 12.dp)) }
        items(state.mailboxes, key = { it.id }) { box ->
            LongSparseCleaner.ListRow(null, box.address, onTap = { composer(app.chat.Mailbox(box.id)) })
        }
    }
}

/**
 * The correspondence hub (mono://page/correspondence): the people you correspond with, newest first, each with the
 * last thing said and a mark when they need you; a filter picks calls, texts or mail. A person opens their thread.
 */
@Composable
fun CorrespondenceHub(
    title: String,
    portrait: Float,
    avatar: Float,
    render: Boolean,
    sync: SyncManager,
    chatHost: () -> Unit,
    composer: (ScreenKey) -> Unit,
) {
    val repository = sync.commsRepository
    val state by repository.uiState.collectAsState()
    val filter = remember { mutableStateOf("all") }
    val scope = rememberCoroutineScope()
    LaunchedEffect(repository, filter.value) { LoadMailboxesAction(repository, filter)(this) }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        item { LongSparseCleaner.titleText(title, Modifier.padding(bottom = 8.dp)) }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                listOf("all" to "All", "calls" to "Calls", "texts" to "Texts", "mail" to "Mail").forEach { (key, label) ->
                    AttachmentPicker.TextChip(if (filter.value == key) "‹ $label ›" else label, { filter.value = key }, dense = true)
                }
            }
        }
        item { LiveCallRows(sync, composer) }
        val note = when {
            state.loadFailed -> "Couldn’t reach your messages."
            !state.loaded -> "Loading…"
            state.parties.isEmpty() -> "No one here yet."
            else -> null
        }
        if (note != null) item { AgentLinkSheet.drawTextLabel(note, TextStyle.caption, Modifier.padding(vertical = 8.dp), PaperType.Faint) }
        // A read that failed is tried again for the filter shown (app.actions.ActionLambda's kind 10).
        if (state.loadFailed) item { AttachmentPicker.TextChip("Try again", { app.actions.ActionLambda(scope, repository, filter, 10).invoke() }, dense = true) }
        items(state.parties, key = { it.id }) { party ->
            Column(Modifier.fillMaxWidth().clickable { composer(PartyThread(party.id)) }.padding(vertical = 6.dp)) {
                AgentLinkSheet.drawTextLabel(party.name + if (party.needsYou) " ·  needs you" else "", TextStyle.label, verbatim = true)
                AgentLinkSheet.drawTextLabel(party.lastText, TextStyle.caption, color = PaperType.Faint, maxLines = 1, verbatim = true)
            }
        }
    }
}
