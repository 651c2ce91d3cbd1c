package app.chat

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import app.actions3.CallFlowAction
import app.agent.ReportReason
import app.agent.ReportTarget
import app.connection.ComposeTask
import app.files2.sendRequest
import app.files3.AttachmentPicker
import app.office.AgentLinkSheet
import app.paint.LocalBookPaperScheme
import app.paint.PaperType
import app.paint.TextStyle
import kotlinx.coroutines.launch

/** What a report on [line] is about: its run (else the line), its bot (else [bot]) and its text (else its first file's name), cut to 2000. */
fun reportTargetOf(line: RiverLine, bot: String): ReportTarget =
    ReportTarget("message", line.runId ?: line.id, line.bot ?: bot, line.text.ifBlank { line.files.firstOrNull()?.name.orEmpty() }.take(2000))

@Composable
private fun NoteField(value: String, hint: String, onChange: (String) -> Unit, minHeight: Int) {
    BasicTextField(
        value, onChange,
        Modifier.fillMaxWidth().heightIn(min = minHeight.dp).border(0.5.dp, LocalBookPaperScheme.current.color(PaperType.Rule2), RoundedCornerShape(10.dp)).padding(12.dp),
        textStyle = AgentLinkSheet.resolveTextStyle(TextStyle.body, PaperType.Ink).textStyle,
        decorationBox = { field ->
            if (value.isEmpty()) AgentLinkSheet.drawTextLabel(hint, TextStyle.body, color = PaperType.Faint, verbatim = true)
            field()
        },
    )
}

/**
 * The "what's wrong" sheet about [target]: one reason to choose, an optional note, then Send (POST …/reports through
 * [sync]). Send waits for a reason; a refused send says so and keeps what was chosen. [onSent] follows a sent report,
 * [onClose] is Cancel.
 */
@Composable
fun ReportSheet(target: ReportTarget, sync: SyncManager, onClose: () -> Unit, onSent: () -> Unit) {
    val scope = rememberCoroutineScope()
    val reasonState = remember(target) { mutableStateOf<ReportReason?>(null) }
    var reason by reasonState
    val noteState = remember(target) { mutableStateOf("") }
    var note by noteState
    val sendingState = remember(target) { mutableStateOf(false) }
    var sending by sendingState
    val failedState = remember(target) { mutableStateOf(false) }
    var failed by failedState
    val send: suspend (ReportReason, String) -> Boolean = { chosen, text -> sendRequest(sync, target, chosen.name.lowercase(), text) }
    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        AgentLinkSheet.drawTextLabel("What's wrong with this?", TextStyle.label, color = PaperType.Ink, verbatim = true)
        for (r in ReportReason.entries) {
            AgentLinkSheet.drawTextLabel(
                if (reason == r) "● " + r.label else "○ " + r.label, TextStyle.body,
                Modifier.fillMaxWidth().clickable(enabled = !sending) { reason = r; failed = false }.padding(vertical = 8.dp),
                if (reason == r) PaperType.Ink else PaperType.Ink2, verbatim = true,
            )
        }
        NoteField(note, "Add a note (optional)", { note = it }, 72)
        AgentLinkSheet.drawTextLabel("Only this piece and your choice are sent. Nothing else from your book.", TextStyle.caption, color = PaperType.Ink2, verbatim = true)
        if (failed) AgentLinkSheet.drawTextLabel("Couldn't send right now. Try again.", TextStyle.caption, color = PaperType.Ink2, verbatim = true)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            AttachmentPicker.TextChip("Cancel", onClose, enabled = !sending)
            // Send waits for a reason (CallFlowAction's kind 1): sending, then onSent, or the refusal told.
            AttachmentPicker.PrimaryButton(if (sending) "Sending…" else "Send",
                { CallFlowAction(scope, reasonState, sendingState, failedState, send as Function3<Any?, Any?, Any?, Any?>, onSent, noteState).invoke() },
                enabled = reason != null && !sending)
        }
    }
}

/**
 * The "keep a moment" card for line [lineId]: what happened (a blank one is kept as "Moment"), a short note and up to
 * three photos (uploaded as files), kept on today's page (POST …/moments through [sync]). [onKept] follows a kept
 * moment; a refused one says so. [onClose] is Close.
 */
@Composable
fun KeepMomentCard(lineId: String, sync: SyncManager, onClose: () -> Unit, onKept: () -> Unit) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val titleState = remember(lineId) { mutableStateOf("") }
    var title by titleState
    val noteState = remember(lineId) { mutableStateOf("") }
    var note by noteState
    val photosState = remember(lineId) { mutableStateOf<List<String>>(emptyList()) }
    val photos by photosState
    val uploadingState = remember(lineId) { mutableStateOf(false) }
    val uploading by uploadingState
    val keepingState = remember(lineId) { mutableStateOf(false) }
    var keeping by keepingState
    val errorState = remember(lineId) { mutableStateOf<String?>(null) }
    var error by errorState
    // Picked photos are uploaded one by one (ComposeTask's moment photos); three at most are kept.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        if (uris.isEmpty()) return@rememberLauncherForActivityResult
        uploadingState.value = true
        scope.launch(block = ComposeTask(uris, context, sync, photosState, uploadingState, null))
    }
    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            AgentLinkSheet.drawTextLabel("Keep a moment", TextStyle.label, color = PaperType.Ink, verbatim = true)
            AgentLinkSheet.drawTextLabel("Close", TextStyle.caption, Modifier.clickable(onClick = onClose), PaperType.Faint, verbatim = true)
        }
        NoteField(title, "What happened?", { title = it; error = null }, 48)
        NoteField(note, "A short note (optional)", { note = it }, 72)
        AttachmentPicker.TextChip(
            if (uploading) "Uploading…" else if (photos.isEmpty()) "Add photos" else "Add photos (${photos.size} of 3)",
            { picker.launch("image/*") }, enabled = !uploading && photos.size < 3,
        )
        error?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Ink2, verbatim = true) }
        AttachmentPicker.PrimaryButton(if (keeping) "Keeping…" else "Keep on today's page", {
            // ComposeTask's moment save: kept, then onKept, or the refusal told.
            keeping = true
            error = null
            scope.launch(block = ComposeTask(sync, lineId, onKept, photosState, titleState, noteState, keepingState, errorState, null, 3))
        }, enabled = !keeping && !uploading)
    }
}

/**
 * A note on [line] of [river]: Save hands the text to the line's ClickFeedbackHandler (MessageJson.updateNote, POST
 * …/turns/{turnId}/reactions through [sync]); the same note again clears it. [onClose] follows Save and Cancel.
 */
@Composable
fun LineNoteCard(line: RiverLine, river: MessageJson, sync: SyncManager, onClose: () -> Unit) {
    val view = LocalView.current
    var text by remember(line.id) { mutableStateOf("") }
    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        NoteField(text, "A note on this line", { text = it }, 48)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            AttachmentPicker.TextChip("Cancel", onClose)
            AttachmentPicker.PrimaryButton("Save note", {
                app.ui.ClickFeedbackHandler(view, river, line, sync).invoke(text.trim())
                onClose()
            }, enabled = text.isNotBlank())
        }
    }
}
