package app.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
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
) = app.ui.InkText(text, style, modifier, tone, maxLines, ellipsize, textAlign)
