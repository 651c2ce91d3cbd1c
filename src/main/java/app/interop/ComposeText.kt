package app.interop

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

/** Text-style calls the Java cards make. */
object ComposeText {
    /** [style] with its text decorated by [decoration] (a struck-through footnote). */
    /**
     * `new TextStyle(color, fontSize, …, fontFamily, …, lineHeight)`: [color] a packed colour, [fontSize] and
     * [lineHeight] packed sp units (app.call.ui.packFloatBits).
     */
    @JvmStatic fun style(color: Long, fontSize: Long, fontFamily: FontFamily?, lineHeight: Long): TextStyle =
        TextStyle(color = Color(color.toULong()), fontSize = Float.fromBits(fontSize.toInt()).sp, fontFamily = fontFamily,
            lineHeight = Float.fromBits(lineHeight.toInt()).sp)

    /** `BasicText` of [text] in [style], wrapping its lines only when [softWrap]. */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun basicText(text: androidx.compose.ui.text.AnnotatedString, style: TextStyle, softWrap: Boolean) =
        androidx.compose.foundation.text.BasicText(text, style = style, softWrap = softWrap)

    @JvmStatic fun withDecoration(style: TextStyle, decoration: TextDecoration): TextStyle = style.copy(textDecoration = decoration)
}
