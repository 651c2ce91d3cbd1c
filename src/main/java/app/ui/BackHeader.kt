package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.files3.AttachmentPicker
import app.office.AgentLinkSheet
import app.paint.ButtonVariant
import app.paint.PaperType
import app.paint.TextStyle

/** The way back at the top of a page: a back chevron and [backLabel] (the page it goes back to); a tap calls [onBack]. */
@Composable
fun BackHeader(backLabel: String, onBack: () -> Unit) {
    Row(
        Modifier.clickable(role = Role.Button, onClick = onBack).padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AttachmentPicker.drawIndicator(ButtonVariant.BackChevron, size = 14f, paper = PaperType.Ink2)
        AgentLinkSheet.drawTextLabel(backLabel, TextStyle.label, color = PaperType.Ink2)
    }
}
