package app.interop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.sp

/** Java-callable names for members whose JVM names are mangled (Dp, TextUnit, Color, TextOverflow arguments). */
object ComposeUnits {
    /** The scope's largest height, in dp. */
    @JvmStatic fun maxHeight(scope: BoxWithConstraintsScope): Float = scope.maxHeight.value

    /** [px] pixels in dp. */
    @JvmStatic fun toDp(density: Density, px: Float): Float = with(density) { px.toDp().value }

    /** A text style in the packed colour [color] at [fontSize] sp, everything else unspecified. */
    @JvmStatic fun textStyle(color: Long, fontSize: Float): TextStyle = TextStyle(color = Color(color.toULong()), fontSize = fontSize.sp)

    /** [modifier] over a top-to-bottom gradient through [colors]. */
    @JvmStatic fun verticalGradientBackground(modifier: Modifier, colors: List<Color>): Modifier =
        modifier.background(Brush.verticalGradient(colors))

    /** `BasicText` of [text] in [style], at most [maxLines] lines. */
    @JvmStatic
    @Composable
    fun basicText(text: String, style: TextStyle, maxLines: Int) = BasicText(text, style = style, maxLines = maxLines)
}
