package app.agent

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.files3.AttachmentPicker
import app.office.AgentLinkSheet
import app.paint.ButtonVariant
import app.paint.PaperType
import app.paint.TextStyle
import kotlinx.coroutines.delay

/**
 * A row just removed, for [timeoutMs]: [message] and [actionLabel], which undoes it ([onUndo]); once the time has
 * run out without it, [onTimeout] makes the removal final. [icon] leads the message; [dense] keeps the strip low.
 */
@Composable
fun UndoStrip(
    message: String,
    actionLabel: String,
    timeoutMs: Long,
    modifier: Modifier? = null,
    dense: Boolean = true,
    onUndo: () -> Unit,
    onTimeout: () -> Unit,
    icon: ButtonVariant? = null,
) {
    val timeout by rememberUpdatedState(onTimeout)
    LaunchedEffect(message, timeoutMs) {
        delay(timeoutMs)
        timeout()
    }
    Row(
        (modifier ?: Modifier).fillMaxWidth().padding(horizontal = 16.dp, vertical = if (dense) 10.dp else 16.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        icon?.let { AttachmentPicker.drawIndicator(it, size = 16f, paper = PaperType.Ink2) }
        AgentLinkSheet.drawTextLabel(message, TextStyle.body, Modifier.weight(1f), PaperType.Ink2, verbatim = true)
        AgentLinkSheet.drawTextLabel(actionLabel, TextStyle.label, Modifier.clickable(onClick = onUndo), PaperType.Ink, verbatim = true)
    }
}
