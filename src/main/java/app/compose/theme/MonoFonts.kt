package app.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import app.paint.TextStyle

/** The theme's fonts: the text tokens' [TextStyle.Fonts], which every paper shares. */
object LocalMonoFonts {
    val current: TextStyle.Fonts
        @Composable @ReadOnlyComposable get() = TextStyle.fonts
}
