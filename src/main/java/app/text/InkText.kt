package app.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle

/** [app.ui.InkText] as the call screens name it: the ink is a [tone], and the text can be aligned. */
@Composable
fun InkText(
    text: String,
    style: TextStyle,
    modifier: Modifier = Modifier,
    tone: PaperType = PaperType.Ink,
    textAlign: TextAlign = TextAlign.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
    ellipsize: Boolean = false,
) {
    val lines = if (ellipsize && maxLines == Int.MAX_VALUE) 1 else maxLines
    AgentLinkSheet.drawTextLabel(
        text, style, modifier, tone,
        maxLines = lines,
        overflow = if (ellipsize) TextOverflow.Ellipsis else TextOverflow.Clip,
        textAlign = textAlign,
    )
}
