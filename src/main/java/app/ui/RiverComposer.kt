package app.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.SyncManager
import app.compose.widget.ComposeHelpers
import app.files3.AttachmentPicker
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * The composer under a bot's river: the line the bot is on while a reply comes, what went wrong with the last send,
 * the draft (kept in the river as it is typed, with the files waiting to go with it), Attach (the files picked upload
 * and wait in the draft), the mic, and Send, which posts the draft as a turn and streams the reply into the river.
 * [onChange] and [onSend] stand in for the river's own draft and send where a caller hands its own.
 */
@Composable
fun RiverComposer(sync: SyncManager, bot: String, modifier: Modifier = Modifier, onChange: ((String) -> Unit)? = null, onSend: (() -> Unit)? = null) {
    val river = sync.getRiver(bot)
    val state by river.uiState.collectAsState()
    // The upload runs in the river's scope: it ends whether or not the page is still shown.
    val attach = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        if (uris.isNotEmpty()) river.scope.launch { sync.attachFiles(bot, uris) }
    }
    // A photo from the camera joins the draft as Attach's files do; the camera asks for its permission first
    // (DeferredAction kind 11, AttachmentPicker.prepareCameraPhoto).
    val context = androidx.compose.ui.platform.LocalContext.current
    val photo = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf<android.net.Uri?>(null) }
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        val uri = photo.value
        if (taken && uri != null) river.scope.launch { sync.attachFiles(bot, listOf(uri)) }
    }
    val cameraAllowed = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) AttachmentPicker.prepareCameraPhoto(context, camera, photo)
    }
    Column(modifier.fillMaxWidth().padding(top = 12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        state.thinking?.let { thinking ->
            val doing = thinking.doing ?: "Thinking…"
            AgentLinkSheet.drawTextLabel(listOfNotNull(doing, thinking.etaLine).joinToString(" · "), TextStyle.caption, color = PaperType.Faint, verbatim = true)
        }
        state.replyProblem?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Wet, verbatim = true) }
        // Each file waiting in the draft: one that didn't upload goes again on a tap (app.chat.ActionDispatcher2 case 11);
        // Remove takes it out of the draft.
        val retry = remember(river) { app.chat.ActionDispatcher2(river, river.scope, context, sync) }
        for (file in state.draftAttachments) {
            com.google.android.gms.internal.auth.p0_2.c(file, { if (file.failedUri != null) retry.invoke(file) }, { river.removeAttachment(file.fileId) })
        }
        Box(Modifier.fillMaxWidth().padding(vertical = 6.dp), contentAlignment = Alignment.CenterStart) {
            if (state.draft.isEmpty()) AgentLinkSheet.drawTextLabel("Write to $bot", TextStyle.Y1, color = PaperType.Faint, verbatim = true)
            BasicTextField(
                state.draft, onChange ?: { river.setTitle(it) }, Modifier.fillMaxWidth(),
                textStyle = AgentLinkSheet.resolveTextStyle(TextStyle.Y1, PaperType.Ink).textStyle,
            )
        }
        // The mic: the words heard join the draft; Undo puts back the draft as it was before.
        val dictation = sync.dictation
        val listening by dictation.uiState.collectAsState()
        // The mic asks for its permission until it's allowed; the answer starts dictation into the draft, or says the
        // microphone is off (ActionDispatcher2 case 12; its requester's granted state records the yes).
        val micAllowed = remember {
            androidx.compose.runtime.mutableStateOf(androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.RECORD_AUDIO) == android.content.pm.PackageManager.PERMISSION_GRANTED)
        }
        val micRequester = remember { kotlin.jvm.internal.Ref.ObjectRef<app.files2.PermissionRequester>() }
        val micAsk = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            app.chat.ActionDispatcher2(dictation, river, Locale.getDefault(), micRequester.element, 12).invoke(granted)
        }
        micRequester.element = remember(micAsk) { app.files2.PermissionRequester(micAsk, micAllowed, 0) }
        ComposeHelpers.DictationStatus(dictation, onDone = { dictation.stop() }, onUndo = {
            dictation.cancel()
            river.setTitle(listening.previousDraft.orEmpty())
        })
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            AttachmentPicker.SecondaryButton("Attach", { attach.launch("*/*") }, dense = true)
            AttachmentPicker.SecondaryButton("Photo", app.actions2.DeferredAction(context, cameraAllowed, camera, photo, 11) as () -> Unit, dense = true)
            if (!listening.isActive) {
                AttachmentPicker.SecondaryButton("Dictate", {
                    if (micAllowed.value) dictation.start(state.draft, Locale.getDefault(), null) { river.setTitle(it) }
                    else micAsk.launch(android.Manifest.permission.RECORD_AUDIO)
                }, dense = true)
            }
            AttachmentPicker.PrimaryButton("Send", onSend ?: { river.send(state.draft, sync) }, dense = true,
                enabled = state.draft.isNotBlank() || state.draftAttachments.any { it.failedUri == null && !it.uploading })
        }
    }
}
