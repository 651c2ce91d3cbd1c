package theme

import androidx.compose.runtime.ProvidableCompositionLocal
import app.paint.BookPaperScheme
import app.paint.Springs

// The app.paint tokens under the names the theme package gives them.

/** Text tokens (app.paint.TextStyle). */
typealias TypeScale = app.paint.TextStyle

typealias PaperTextStyle = app.paint.TextStyle

typealias BookTextStyle = app.paint.TextStyle

/** Paper roles (app.paint.PaperType). */
typealias Tone = app.paint.PaperType

typealias PaperTone = app.paint.PaperType

typealias PaletteColor = app.paint.PaperType

/** Icons (app.paint.ButtonVariant). */
typealias AppIcon = app.paint.ButtonVariant

/** The book's paper scheme in composition. */
val LocalPalette: ProvidableCompositionLocal<BookPaperScheme> get() = Springs.fastSpring

/** The theme's composition locals. */
object ThemeLocals {
    /** The motion flag: true turns the breathing and press animations off. */
    @JvmField
    val LocalFlag: ProvidableCompositionLocal<Boolean> = Springs.mediumSpring

    /** The book's paper scheme. */
    @JvmField
    val THEME: ProvidableCompositionLocal<BookPaperScheme> = Springs.fastSpring
}
