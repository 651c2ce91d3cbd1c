package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.Thinking
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle

object AttachmentUtils {
    /** The river's line while a reply is prepared (RiverScreen's thinking item): what the bot is doing and its estimate. */
    @JvmStatic
    @Composable
    fun ThinkingIndicator(thinking: Thinking) {
        val text = listOfNotNull(thinking.doing ?: "Thinking\u2026", thinking.etaLine).joinToString(" \u00b7 ")
        Row(Modifier.padding(vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            AgentLinkSheet.drawTextLabel(text, TextStyle.caption, color = PaperType.Faint, verbatim = true)
        }
    }
}
