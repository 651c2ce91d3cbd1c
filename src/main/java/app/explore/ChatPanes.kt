package app.explore

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.SyncManager
import app.chat.Who
import app.files3.AttachmentPicker
import app.office.AgentLinkSheet
import app.paint.PaperKind
import app.paint.PaperType
import app.paint.TextStyle
import app.ui.RiverComposer

/**
 * A bot's river as the chat entry shows it: the bot's name with Back and Close, its lines (each at most [cap] sp
 * wide in words: a line is cut at cap×4 characters when cap is set), and the composer that sends to it.
 */
@Composable
fun ChatPane(sync: SyncManager, bot: String, cap: Float, back: () -> Unit, close: () -> Unit) {
    val river by sync.getRiver(bot).uiState.collectAsState()
    // Once signed in, the river's last lines come from the server (ReconnectJob's kind 1).
    LaunchedEffect(bot) { app.chat.ReconnectJob(sync, sync.getRiver(bot)).invoke(this) }
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            AttachmentPicker.TextChip("Back", back, dense = true)
            AgentLinkSheet.drawTextLabel(bot, TextStyle.label, color = PaperType.Ink, verbatim = true)
            AttachmentPicker.TextChip("Close", close, dense = true)
        }
        val limit = if (cap > 0f) (cap * 4).toInt() else Int.MAX_VALUE
        for (line in river.lines) {
            val who = if (line.who == Who.you) "You" else line.bot ?: bot
            AgentLinkSheet.drawTextLabel(who + ": " + line.text.take(limit), TextStyle.Y1, color = PaperType.Ink, verbatim = true)
        }
        RiverComposer(sync, bot)
    }
}

/**
 * The input panel on [paper]: the composer of the selected bot between [topInset] and [bottomInset] dp, with Close.
 */
@Composable
fun InputPanel(sync: SyncManager, topInset: Float, bottomInset: Float, paper: PaperKind, close: () -> Unit) {
    val bot by sync.selectedBotId.collectAsState()
    val book = app.paint.Springs.fastSpring.current
    Column(Modifier.fillMaxWidth().background(book.color(PaperType.Paper)).padding(top = topInset.coerceAtLeast(0f).dp,
        bottom = bottomInset.coerceAtLeast(0f).dp, start = 16.dp, end = 16.dp)) {
        AttachmentPicker.TextChip("Close", close, dense = true)
        RiverComposer(sync, bot)
    }
}

/** One river line in a pane: who said it and its text, between the pads (dp); a tap calls [tap]. */
@Composable
fun LinePane(line: app.chat.RiverLine, top: Float, bottom: Float, start: Float, end: Float, tap: () -> Unit) {
    val who = if (line.who == Who.you) "You" else line.bot ?: "Mono"
    Column(Modifier.fillMaxWidth().clickable(onClick = tap).padding(start = start.coerceAtLeast(0f).dp, top = top.coerceAtLeast(0f).dp,
        end = end.coerceAtLeast(0f).dp, bottom = bottom.coerceAtLeast(0f).dp)) {
        AgentLinkSheet.drawTextLabel(who, TextStyle.caption, color = PaperType.Faint, verbatim = true)
        AgentLinkSheet.drawTextLabel(line.text, TextStyle.Y1, color = PaperType.Ink, verbatim = true)
    }
}
