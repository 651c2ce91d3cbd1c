package app.style

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import app.paint.BookPaperScheme

// The paper scheme's colours under the names app.actions2.ScreenLambda (types 5 and 9) reads them by.

/** The warning ink as an ARGB int. */
fun BookPaperScheme.alert(): Int = warn.toArgb()

/** The accent of something under way, as an ARGB int. */
fun BookPaperScheme.pending(): Int = accent.toArgb()

/** A card's surface. */
fun BookPaperScheme.surface(): Color = Color(surfaceColor.toULong())

/** A card's hairline outline. */
fun BookPaperScheme.outline(): Color = Color(outlineColor.toULong())

/** Cards carry an outline on dark paper, where the surface alone hardly shows. */
val BookPaperScheme.bordered: Boolean get() = isDark
