package app.rows

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.office.AgentLinkSheet
import app.paint.LocalPalette
import app.paint.PaperType
import app.paint.TextStyle

/** A finished item: its [date] (or "DONE") in small caps beside its [title]; a tap opens it. */
@Composable
fun DoneRow(date: String, title: String, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AgentLinkSheet.drawTextLabel(date, TextStyle.caption, color = PaperType.Faint, verbatim = true)
        AgentLinkSheet.drawTextLabel(title, TextStyle.body, verbatim = true)
    }
}

/** A filter chip: inked while [selected], faint otherwise; a tap picks it. */
@Composable
fun FilterPill(label: String, selected: Boolean, onClick: () -> Unit) {
    val scheme = LocalPalette.current
    AgentLinkSheet.drawTextLabel(
        label, TextStyle.label,
        Modifier.clip(RoundedCornerShape(50)).background(scheme.color(if (selected) PaperType.Ink else PaperType.Sheet))
            .clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 5.dp),
        color = if (selected) PaperType.Paper else PaperType.Ink2,
        verbatim = true,
    )
}
