package widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle

/** The text composable (AgentLinkSheet.drawTextLabel) under the name the membership screens use. */
object Texts {
    @Composable
    fun text(text: String, style: TextStyle, modifier: Modifier = Modifier, color: PaperType? = PaperType.Ink, maxLines: Int = Int.MAX_VALUE, verbatim: Boolean = false) =
        AgentLinkSheet.drawTextLabel(text, style, modifier, color, maxLines = maxLines, verbatim = verbatim)
}
