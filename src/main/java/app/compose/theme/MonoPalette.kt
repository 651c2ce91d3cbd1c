package app.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import app.paint.BookPaperScheme
import app.paint.PaperType
import app.paint.Springs

/** The glass panels' colours, read from the book's paper scheme in composition. */
class MonoPalette(scheme: BookPaperScheme) {
    val isDark: Boolean = scheme.isDark
    val surface: Color = scheme.color(PaperType.Surface)
    val outline: Color = scheme.color(PaperType.Rule2)
    val text: Color = scheme.color(PaperType.Ink)
}

/** [MonoPalette] of the scheme that MonoTheme provides. */
object LocalMonoPalette {
    val current: MonoPalette
        @Composable @ReadOnlyComposable get() = MonoPalette(Springs.fastSpring.current)
}
