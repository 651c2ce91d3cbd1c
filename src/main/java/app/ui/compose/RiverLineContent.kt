package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.chat.RiverLine
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle

/** A river line's text in the "Select text" sheet, inside its SelectionContainer; [verbatim] shows it as written. */
class RiverLineContent(private val line: RiverLine, private val verbatim: Boolean) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { AgentLinkSheet.drawTextLabel(line.text, TextStyle.body, color = PaperType.Ink, verbatim = verbatim) }
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
