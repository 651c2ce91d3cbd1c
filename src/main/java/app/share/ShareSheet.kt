package app.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.actions2.ComposeScreenLambda
import app.chat.SyncManager
import app.files3.AttachmentPicker
import app.files3.LongSparseCleaner
import app.office.AgentLinkSheet
import app.paint.ButtonVariant
import app.paint.Localizer
import app.paint.PaperType
import app.paint.TextStyle

/** The share sheet: a text, under its subject, leaving Mono. */
object ShareSheet {
    /**
     * Shows [text] under [subject] and hands it on: to another app through the system's chooser (subject and
     * text), or to the clipboard. The text can be edited; keeping the edit opens a sheet with it ([onReshare],
     * with the text and subject), or into a conversation's draft. [chatHost] goes back. [portrait] and [avatar] are the host's insets.
     */
    @JvmStatic
    @Composable
    fun Content(
        text: String,
        subject: String,
        title: String,
        portrait: Float,
        avatar: Float,
        render: Boolean,
        sync: SyncManager,
        chatHost: () -> Unit,
        onReshare: (String, String) -> Unit,
    ) {
        val context = LocalContext.current
        val lang = Localizer.systemLocaleFlow.collectAsState().value
        var edited by remember(text) { mutableStateOf(text) }
        var note by remember(text) { mutableStateOf<String?>(null) }
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState())
                .padding(start = 16.dp, end = 16.dp, top = (portrait + 12).dp, bottom = (avatar + 16).dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                AttachmentPicker.circleButton(ButtonVariant.BackChevron, Localizer.translate("Back", emptyArray(), lang), chatHost)
                LongSparseCleaner.titleText(title.ifBlank { Localizer.translate("Share", emptyArray(), lang) }, null)
            }
            if (subject.isNotBlank()) AgentLinkSheet.drawTextLabel(subject, TextStyle.heading, verbatim = true)
            BasicTextField(
                value = edited,
                onValueChange = { edited = it },
                modifier = Modifier.fillMaxWidth(),
                textStyle = AgentLinkSheet.resolveTextStyle(TextStyle.body, PaperType.Ink).textStyle,
            )
            if (edited != text) {
                AttachmentPicker.SecondaryButton("Keep the changes", { onReshare(edited, subject) })
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                AttachmentPicker.PrimaryButton(Localizer.translate("Share", emptyArray(), lang), { send(context, edited, subject) }, enabled = edited.isNotBlank())
                AttachmentPicker.SecondaryButton("Copy", {
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText(subject, edited))
                    note = "Copied."
                }, enabled = edited.isNotBlank())
            }
            // Or into one of the conversations, as its draft (the way MainActivity hands a share to the bot picked):
            // the picker is app.actions2.ComposeScreenLambda's default, the UI kit's conversationPicker.
            var picking by remember(text) { mutableStateOf(false) }
            if (!picking) {
                AttachmentPicker.SecondaryButton("Send to a conversation", { picking = true }, enabled = edited.isNotBlank())
            } else {
                ComposeScreenLambda("Send to a conversation", subject, sync.selectedBotId.value, sync, { bot: String ->
                    sync.selectBot(bot)
                    val river = sync.getRiver(bot)
                    val draft = river.uiState.value.draft
                    river.setTitle(if (draft.isEmpty()) edited else "$draft\n$edited")
                    picking = false
                    note = "It waits in ${SyncManager.currentBotDisplayName(sync, bot)}'s draft."
                }, Modifier.fillMaxWidth(), 0).invoke(currentComposer, 0)
            }
            note?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.small, color = PaperType.Faint) }
        }
    }

    /** ACTION_SEND with the subject and text, through the chooser; nothing happens where no app takes it. */
    private fun send(context: Context, text: String, subject: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text)
        if (subject.isNotBlank()) intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        runCatching { context.startActivity(Intent.createChooser(intent, null)) }
    }
}
