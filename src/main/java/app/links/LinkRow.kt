package app.links

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle

/** A line that reads as a link: [text] with a trailing "›"; a tap calls [onClick]. */
object LinkRow {
    @JvmStatic
    @Composable
    fun show(onClick: () -> Unit, modifier: Modifier? = null, text: String) {
        AgentLinkSheet.drawTextLabel(
            "$text ›", TextStyle.body, (modifier ?: Modifier).fillMaxWidth().clickable(onClick = onClick).padding(vertical = 4.dp),
            PaperType.Ink, verbatim = true,
        )
    }
}
