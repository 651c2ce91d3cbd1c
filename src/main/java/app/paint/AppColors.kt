package app.paint

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

/** The UI kit's surface colours, read from the book's paper scheme in composition. */
class AppColors(scheme: BookPaperScheme) {
    val isDark: Boolean = scheme.isDark
    val surface: Color = scheme.color(PaperType.Surface)
    val outline: Color = scheme.color(PaperType.Rule2)
    /** The 1dp light edge along a pill's top. */
    val highlight: Color = scheme.color(PaperType.Sheet)
}

/** [AppColors] of the scheme that MonoTheme provides. */
object LocalAppColors {
    val current: AppColors
        @Composable @ReadOnlyComposable get() = AppColors(Springs.fastSpring.current)
}
