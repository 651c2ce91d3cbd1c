package app.explore

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.actions3.DialContactAction
import app.actions3.OwnSend
import app.actions3.PartyFace
import app.actions3.ThreadItem
import app.actions3.loadClaim
import app.actions3.sendMessageCoroutine
import app.chat.ScreenKey
import app.chat.SyncManager
import app.files3.AttachmentPicker
import app.files3.LongSparseCleaner
import app.model2.ApiError
import app.office.AgentLinkSheet
import app.paint.Localizer
import app.paint.PaperType
import app.paint.TextStyle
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
        // Their number opens in the phone's dialer.
        if (party.value?.hasPhoneHandle == true) item { AttachmentPicker.TextChip("Call", { DialContactAction(loading, party, context, 0).invoke() }) }
        val note = when {
            problem.value != null -> "Couldn’t open this thread."
            loading.value -> "Loading…"
            messages.value.isEmpty() -> "Nothing here yet."
            else -> null
        }
        if (note != null) item { AgentLinkSheet.drawTextLabel(note, TextStyle.caption, Modifier.padding(vertical = 8.dp), PaperType.Faint) }
        items(messages.value, key = { it.id }) { item ->
            AgentLinkSheet.drawTextLabel(
                item.preview, TextStyle.defaultStyle,
                Modifier.fillMaxWidth().padding(start = if (item.outbound) 48.dp else 0.dp, end = if (item.outbound) 0.dp else 48.dp),
                if (item.outbound) PaperType.Faint else PaperType.Ink,
            )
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
                        val channel = if ("@" in to) "mail" else "sms"
                        scope.launch {
                            sendMessageCoroutine(repository, id, channel, to, body, language, sending, reply, scope, party, messages, loading, replyStatus, ownSend)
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
