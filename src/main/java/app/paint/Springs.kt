package app.paint

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The theme's composition locals, read by the screens under these names. [fastSpring] carries the
 * book's paper scheme; [mediumSpring] and [enabled] the motion flag (true turns the breathing and
 * press animations off). MonoTheme provides them.
 */
object Springs {
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val fastSpring: ProvidableCompositionLocal<BookPaperScheme> =
        SharedDefaults.firstLocal as ProvidableCompositionLocal<BookPaperScheme>

    @Suppress("UNCHECKED_CAST")
    @JvmField
    val mediumSpring: ProvidableCompositionLocal<Boolean> = SharedDefaults.secondLocal as ProvidableCompositionLocal<Boolean>

    @JvmField
    val enabled: ProvidableCompositionLocal<Boolean> = mediumSpring

    /** The default of SharedDefaults' size local, boxed for its Java provider. */
    @JvmStatic
    fun zeroInset(): Any = 0.dp
}

/** The book's paper scheme in composition. */
val LocalBookPaperScheme: ProvidableCompositionLocal<BookPaperScheme> get() = Springs.fastSpring

/** The same local under the name some screens read it by. */
val LocalPalette: ProvidableCompositionLocal<BookPaperScheme> get() = Springs.fastSpring

/** The role's colour as Compose's Color. */
val Rgba.color: Color get() = Color(toColorLong().toULong())
