package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.files3.AttachmentPicker
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.chat.Thinking
import app.office.AgentLinkSheet
import app.paint.LocalBookPaperScheme
import app.paint.PaperType
import app.paint.TextStyle

/** Rows and indicators that the chat's attachment and status lines draw. */
object AttachmentUtils {
    /**
     * Opens the book page that a line points at: [onPage] gets a page's path ("….md"), [onError] anything else
     * (an empty path when the line points at none).
     */
    @JvmStatic
    fun resolveMemoryPath(path: String, onPage: (String) -> Unit, onError: (String) -> Unit) {
        if (path.endsWith(".md")) onPage(path) else onError(path)
    }

    /** The three quick reactions a river line offers when it is held (ValueSetterAction opens that line's sheet). */
    @JvmField
    val labelList: List<String> = listOf("\uD83D\uDC4D", "\u2764\uFE0F", "\uD83D\uDE02")

    /** One status line: a dot (filled while [active]) and its [label]; a tap calls [onClick]. */
    @JvmStatic
    @Composable
    fun drawStatusItem(label: String, active: Boolean, onClick: () -> Unit) {
        val scheme = LocalBookPaperScheme.current
        Row(
            Modifier.fillMaxWidth().heightIn(min = 40.dp).clickable(role = Role.Button, onClick = onClick).padding(horizontal = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(Modifier.size(8.dp).clip(CircleShape).background(scheme.color(if (active) PaperType.Wet else PaperType.Rule)))
            AgentLinkSheet.drawTextLabel(label, TextStyle.body, color = if (active) PaperType.Ink else PaperType.Faint, verbatim = true)
        }
    }

    /** The river's line while a reply is prepared (RiverScreen's thinking item): what the bot is doing and its estimate. */
    @JvmStatic
    @Composable
    fun ThinkingIndicator(thinking: Thinking) {
        val text = listOfNotNull(thinking.doing ?: "Thinking\u2026", thinking.etaLine).joinToString(" \u00b7 ")
        Row(Modifier.padding(vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            AgentLinkSheet.drawTextLabel(text, TextStyle.caption, color = PaperType.Faint, verbatim = true)
        }
    }

    /**
     * The composer's microphone (ScreenActionThunk's other mode): stops a dictation under way, else asks for the
     * microphone through [permission] when it isn't granted, else dictates into [draft]'s text in [locale].
     * [settings] is the launcher the screen keeps for the system's speech settings.
     */
    @Suppress("UNCHECKED_CAST")
    fun toggleDictation(
        session: app.chat.DictationSession, context: android.content.Context,
        permission: androidx.activity.compose.ManagedActivityResultLauncher<*, *>, draft: app.chat.MessageJson,
        locale: java.util.Locale, settings: androidx.activity.compose.ManagedActivityResultLauncher<*, *>,
    ) {
        if (session.uiState.value.isActive) {
            session.stop()
            return
        }
        val mic = android.Manifest.permission.RECORD_AUDIO
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, mic) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            (permission as androidx.activity.compose.ManagedActivityResultLauncher<String, *>).launch(mic)
            return
        }
        session.start(draft.state.value.draft, locale, null) { draft.setTitle(it) }
    }

    /**
     * One river line in compiled form (ScreenContent restarts it): its quote, its text drawn as markdown (a note
     * faint), [marks] under it and [trailing] after; a tap calls [onOpen]. [busySince] marks a line still written.
     */
    @JvmStatic
    fun renderMessage(
        line: app.chat.RiverLine, sync: app.chat.SyncManager, marks: List<*>, pages: List<*>, selected: Boolean, busySince: Long?,
        onOpen: () -> Unit, onReact: (Any?) -> Unit, onReply: (Any?) -> Unit, onCopy: (Any?) -> Unit, onHold: () -> Unit,
        onPage: (Any?) -> Unit, onFile: (Any?) -> Unit, onLink: (Any?) -> Unit, onNote: (Any?) -> Unit, onReport: (Any?) -> Unit,
        trailing: Function2<androidx.compose.runtime.Composer, Int, Unit>, composer: androidx.compose.runtime.Composer, changed: Int,
    ) {
        val row: @Composable () -> Unit = {
            val scheme = LocalBookPaperScheme.current
            androidx.compose.foundation.layout.Column(
                Modifier.fillMaxWidth().background(scheme.color(if (selected) PaperType.Sheet else PaperType.Paper))
                    .clickable(role = Role.Button, onClick = onOpen).padding(vertical = 4.dp),
            ) {
                line.quote?.let { q -> AgentLinkSheet.drawTextLabel("\u203a " + q.from + ": " + q.text.take(80), TextStyle.caption, color = PaperType.Faint, verbatim = true) }
                MarkdownRenderer.MarkdownElement(
                    line.text, if (line.who == app.chat.Who.you) TextStyle.Y1 else TextStyle.I1,
                    if (line.who == app.chat.Who.note) PaperType.Faint else PaperType.Ink,
                )
                if (busySince != null) AgentLinkSheet.drawTextLabel("Writing\u2026", TextStyle.caption, color = PaperType.Faint, verbatim = true)
                for (m in marks) AgentLinkSheet.drawTextLabel(m.toString(), TextStyle.caption, color = PaperType.Faint, verbatim = true)
                trailing(currentComposerOf(), 0)
            }
        }
        @Suppress("UNCHECKED_CAST")
        (row as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, 0)
    }

    /**
     * The selected bot's river as a screen (LayoutLambda restarts it): its lines between [topInset] and
     * [bottomInset], and Back ([onBack]). [scale] sizes the text.
     */
    @JvmStatic
    @Composable
    fun ChatScreen(
        sync: app.chat.SyncManager, scale: Float, onPickMonth: (Any?) -> Unit, onMonths: () -> Unit, onTalk: (Any?) -> Unit,
        onTalks: () -> Unit, onFooter: () -> Unit, onBody: (Any?) -> Unit, onFooterPick: (Any?) -> Unit, onBack: () -> Unit,
        topInset: Float, bottomInset: Float, modifier: Modifier = Modifier,
    ) {
        val bot by sync.selectedBotId.collectAsState()
        val river by sync.getRiver(bot).uiState.collectAsState()
        androidx.compose.foundation.layout.Column(
            modifier.padding(top = topInset.dp, bottom = bottomInset.dp).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            AttachmentPicker.TextChip("Back", onBack, dense = true)
            for (line in river.lines) {
                MarkdownRenderer.MarkdownElement(
                    line.text, if (line.who == app.chat.Who.you) TextStyle.Y1 else TextStyle.I1,
                    if (line.who == app.chat.Who.note) PaperType.Faint else PaperType.Ink,
                )
            }
        }
    }

    /** A mail's file ([attachment]): its name; Open calls [onOpen] and Save [onSave] (nothing to open without a link). */
    @JvmStatic
    @Composable
    fun AttachmentRow(attachment: app.actions3.MailAttachment, onOpen: () -> Unit, onSave: () -> Unit) {
        Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            AgentLinkSheet.drawTextLabel(attachment.name, TextStyle.body, Modifier.weight(1f), PaperType.Ink, verbatim = true)
            AttachmentPicker.TextChip("Open", onOpen, dense = true, enabled = attachment.downloadLink != null)
            AttachmentPicker.TextChip("Save", onSave, dense = true, enabled = attachment.downloadLink != null)
        }
    }
}
