package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.chat.DraftAttachment
import app.chat.RiverLine
import app.chat.SyncManager
import app.files3.AttachmentPicker
import app.paint.LocalBookPaperScheme
import app.paint.PaperType
import app.paint.TextStyle

// The cards that ThreadMessageContent draws a river row with.

@Composable
private fun ThreadCard(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    val scheme = LocalBookPaperScheme.current
    val shape = RoundedCornerShape(14.dp)
    Column(
        modifier.fillMaxWidth().clip(shape).background(scheme.color(PaperType.Sheet), shape)
            .border(1.dp, scheme.color(PaperType.Rule), shape).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) { content() }
}

/**
 * Lines folded into a group: a header with how many, opening the group shows each line; a tap on one hands it to
 * [onOpen], Select hands its id to [onSelect].
 */
@Composable
fun CollapsibleEmailGroup(messages: List<RiverLine>, sync: SyncManager, onOpen: (Any?) -> Unit, onSelect: (Any?) -> Unit) {
    val open = remember { mutableStateOf(false) }
    ThreadCard {
        PaperText(
            (if (open.value) "\u25be " else "\u25b8 ") + messages.size + " messages",
            TextStyle.caption, Modifier.clickable { open.value = !open.value }, PaperType.Faint,
        )
        if (open.value) {
            for (line in messages) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    PaperText(line.text, TextStyle.body, Modifier.weight(1f).clickable { onOpen(line) }, PaperType.Ink, singleLine = true)
                    AttachmentPicker.TextChip("Select", { onSelect(line.id) }, dense = true)
                }
            }
        }
    }
}

/** Your line: its text, and while it is unsent (not taken by the server) Retry ([onRetry]) and Dismiss ([onDismiss]). */
@Composable
fun ModelPendingCard(message: RiverLine, onRetry: () -> Unit, onDismiss: () -> Unit) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        MarkdownRenderer.MarkdownElement(message.text, TextStyle.Y1, PaperType.Ink)
        if (message.unsent != null) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                PaperText("Not sent", TextStyle.caption, tone = PaperType.Wet)
                AttachmentPicker.TextChip("Retry", onRetry, dense = true)
                AttachmentPicker.TextChip("Dismiss", onDismiss, dense = true)
            }
        }
    }
}

/** A quoted passage ([text]) with where it came from ([label]), set off by a rule. */
@Composable
fun QuotedBlock(text: String?, accountAddresses: List<String>, label: String?, modifier: Modifier?) {
    if (text.isNullOrBlank()) return
    Column((modifier ?: Modifier).fillMaxWidth().padding(start = 10.dp)) {
        if (!label.isNullOrBlank() && label !in accountAddresses) PaperText(label, TextStyle.caption, tone = PaperType.Faint, singleLine = true)
        PaperText("\u203a " + text, TextStyle.caption, tone = PaperType.Ink2)
    }
}

/**
 * The bot's line: its text drawn as markdown, its [attachments] (a tap hands one to [onStoreAction]) and, while
 * it is being written ([isActive], since [progress] ms), "Writing…". Reply hands "quote" to [onAction] and calls [onReply], Copy hands "copy" to
 * [onAction]; the inbound card it carries opens through [onItemClick], and a link tapped in its text goes to [onLinkClick].
 */
@Composable
fun MessageCard(
    message: RiverLine,
    sync: SyncManager,
    accountAddresses: List<String>,
    attachments: List<DraftAttachment>,
    isActive: Boolean,
    progress: Long?,
    onPlay: () -> Unit,
    onAction: (Any?) -> Unit,
    onItemClick: (Any?) -> Unit,
    onLinkClick: (String) -> Unit,
    onReply: () -> Unit,
    onDelete: (Any?) -> Unit,
    onMarkReadChange: (Any?) -> Unit,
    onMoveChange: (Any?) -> Unit,
    onStoreAction: (Any?) -> Unit,
    onHandlerAction: (Any?) -> Unit,
    onExpand: (Any?, Any?) -> Unit,
) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        MarkdownRenderer.MarkdownElement(message.text, TextStyle.I1, PaperType.Ink, onUrlClick = onLinkClick)
        for (file in attachments) {
            PaperText("\u2398 " + file.name, TextStyle.caption, Modifier.clickable { onStoreAction(file) }, PaperType.Ink2, singleLine = true)
        }
        message.inbound?.let { card ->
            PaperText(card.title.ifEmpty { card.kind }, TextStyle.caption, Modifier.clickable { onItemClick(card) }, PaperType.Ink2)
        }
        if (isActive && progress != null) PaperText("Writing\u2026", TextStyle.caption, tone = PaperType.Faint)
        if (message.audioSeconds != null) AttachmentPicker.TextChip("Play", onPlay, dense = true)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Reply makes this line the next turn's quote (the river's "quote" action), then tells [onReply].
            AttachmentPicker.TextChip("Reply", {
                onAction("quote")
                onReply()
            }, dense = true)
            AttachmentPicker.TextChip("Copy", { onAction("copy") }, dense = true)
        }
    }
}

/** A head line whose matter hasn't arrived yet: its [name]; a tap ([onClick]) asks for it, "Opening…" while [pending]. */
@Composable
fun HeadPlaceholder(name: String, pending: Boolean, onClick: () -> Unit) {
    ThreadCard(Modifier.clickable(onClick = onClick)) {
        PaperText(name, TextStyle.Y1, tone = PaperType.Ink, singleLine = true)
        if (pending) PaperText("Opening\u2026", TextStyle.caption, tone = PaperType.Faint)
    }
}
