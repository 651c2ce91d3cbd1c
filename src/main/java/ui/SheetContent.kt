package ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.files2.BookFile
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle

/**
 * A sheet's content in the compiled form the sheets hand their dialog (kind 7: the file [item]'s row, its name over
 * [subtitle]; a tap hands the file to [onAction]).
 */
class SheetContent(private val onAction: (Any?) -> Unit, private val item: Any?, private val subtitle: String, private val kind: Int) :
    (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { FileRow(item as BookFile) }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    @Composable
    private fun FileRow(file: BookFile) {
        Column(Modifier.fillMaxWidth().clickable { onAction(file) }.padding(vertical = 6.dp)) {
            AgentLinkSheet.drawTextLabel(file.name, TextStyle.label, verbatim = true, maxLines = 1, overflow = TextOverflow.Ellipsis)
            if (subtitle.isNotEmpty()) AgentLinkSheet.drawTextLabel(subtitle, TextStyle.caption, color = PaperType.Ink2, verbatim = true)
        }
    }
}
