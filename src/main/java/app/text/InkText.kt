package app.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle

/**
 * A run of text in one of the app's text tokens, inked in [tone] of the paper; [ellipsize] keeps it to one line
 * cut with an ellipsis. (UI kit: drawn by AgentLinkSheet.drawTextLabel.)
 */
@Composable
fun InkText(
    text: String,
    style: TextStyle,
    modifier: Modifier = Modifier,
    tone: PaperType = PaperType.Ink,
    textAlign: TextAlign = TextAlign.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
    ellipsize: Boolean = false,
) = AgentLinkSheet.drawTextLabel(
    text, style, modifier, tone, maxLines = if (ellipsize) 1 else maxLines,
    overflow = if (ellipsize) TextOverflow.Ellipsis else TextOverflow.Clip, textAlign = textAlign,
)
