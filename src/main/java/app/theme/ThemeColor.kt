package app.theme

import androidx.compose.ui.graphics.Color
import app.paint.BookPaperScheme
import app.paint.PaperType

/** The colour of [role] in the book's paper [scheme] (the pending UI kit's LabeledCount and CollapsibleSection fill with it). */
fun themeColor(scheme: BookPaperScheme, role: PaperType): Color = scheme.color(role)
