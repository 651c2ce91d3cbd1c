package app.type

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle

/**
 * A run of the program's own text (never translated again) in [style] and the ink of [color]; with [systemFont] it is
 * set in the device's font instead of the app's faces (the shop's cards, for names and quotes as people wrote them).
 */
@Composable
fun PaperText(text: String, style: TextStyle, modifier: Modifier = Modifier, color: PaperType = PaperType.Ink, systemFont: Boolean = false) {
    if (!systemFont) return AgentLinkSheet.drawTextLabel(text, style, modifier, color, verbatim = true)
    BasicText(text, modifier, AgentLinkSheet.resolveTextStyle(style, color).textStyle.copy(fontFamily = FontFamily.Default))
}
