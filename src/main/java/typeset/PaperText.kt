package typeset

import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextOverflow
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle

/** Paper text in [color]'s ink; [selectable] lets it be selected and copied. */
@Composable
fun PaperText(
    text: String,
    style: TextStyle,
    modifier: Modifier = Modifier,
    color: PaperType = PaperType.Ink,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    selectable: Boolean = false,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
) {
    if (selectable) {
        SelectionContainer(modifier) { AgentLinkSheet.drawTextLabel(text, style, Modifier, color, maxLines = maxLines, overflow = overflow, onTextLayout = onTextLayout, verbatim = true) }
    } else {
        AgentLinkSheet.drawTextLabel(text, style, modifier, color, maxLines = maxLines, overflow = overflow, onTextLayout = onTextLayout, verbatim = true)
    }
}

/** [style] in [tone]'s ink as a Compose text style, with the ink's colour. */
@Composable
fun rememberTextStyle(style: TextStyle, tone: PaperType): Pair<androidx.compose.ui.text.TextStyle, androidx.compose.ui.graphics.Color> {
    val resolved = AgentLinkSheet.resolveTextStyle(style, tone).textStyle
    return resolved to resolved.color
}
