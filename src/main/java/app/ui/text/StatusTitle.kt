package app.ui.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle

/** A title or status line of the vault pages: [text] in a text token and a paper [tone]. */
@Composable
fun StatusTitle(text: String, style: TextStyle, modifier: Modifier = Modifier, tone: PaperType = PaperType.Ink) {
    AgentLinkSheet.drawTextLabel(text, style, modifier, tone)
}
