package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle

/**
 * One run of text in a text token and a paper ink, as the rows draw it; [ellipsize] ends a text
 * that doesn't fit (within [maxLines], or one line when no limit is given) with an ellipsis.
 */
@Composable
fun InkText(
    text: String,
    style: TextStyle,
    modifier: Modifier = Modifier,
    color: PaperType = PaperType.Ink,
    maxLines: Int = Int.MAX_VALUE,
    ellipsize: Boolean = false,
    textAlign: TextAlign = TextAlign.Unspecified,
) {
    val lines = if (ellipsize && maxLines == Int.MAX_VALUE) 1 else maxLines
    AgentLinkSheet.drawTextLabel(
        text, style, modifier, color,
        maxLines = lines,
        overflow = if (ellipsize) TextOverflow.Ellipsis else TextOverflow.Clip,
        textAlign = textAlign,
    )
}
