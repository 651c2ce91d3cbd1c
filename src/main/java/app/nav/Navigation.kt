package app.nav

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle

/** The links of the book's pages that lead to another page. */
object Navigation {
    /** A done story's link: its [title] ("… ›"), under the page it came [from] (left out when empty); a tap calls [onClick]. */
    @JvmStatic
    @Composable
    fun doneLink(from: String, title: String, modifier: Modifier? = null, onClick: () -> Unit) {
        Column(
            (modifier ?: Modifier).fillMaxWidth().clickable(onClick = onClick).padding(vertical = 4.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            if (from.isNotEmpty()) AgentLinkSheet.drawTextLabel(from, TextStyle.caption, color = PaperType.Faint, verbatim = true)
            AgentLinkSheet.drawTextLabel("$title ›", TextStyle.body, color = PaperType.Ink, verbatim = true)
        }
    }
}
