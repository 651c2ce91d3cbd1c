package app.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle

/** Small pieces that several lists share. */
object Widgets {
    /** A list section's small-caps title in faint ink; [first] drops the space above it. */
    @JvmStatic
    @Composable
    fun SectionHeader(title: String, first: Boolean = false) {
        AgentLinkSheet.drawTextLabel(title, TextStyle.overline, Modifier.padding(top = if (first) 0.dp else 16.dp, bottom = 4.dp), PaperType.Faint, verbatim = true)
    }
}
