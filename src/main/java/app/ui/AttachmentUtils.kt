package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.ThinkingState
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle

object AttachmentUtils {
    /** While the assistant works: its label (or "Working"), the latest status line and the estimate, in one faint line. */
    @JvmStatic
    @Composable
    fun ThinkingIndicator(thinking: ThinkingState) {
        val text = listOfNotNull(thinking.label?.takeIf { it.isNotBlank() } ?: "Working", thinking.line?.takeIf { it.isNotBlank() },
            thinking.etaText?.takeIf { it.isNotBlank() } ?: thinking.etaMinutes?.let { "~$it min" }).joinToString(" \u00b7 ")
        Row(Modifier.padding(vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            AgentLinkSheet.drawTextLabel(text, TextStyle.small, color = PaperType.Faint, verbatim = true)
        }
    }
}
