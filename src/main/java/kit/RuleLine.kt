package kit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.paint.BookPaperScheme
import app.paint.PaperType

/** A rule in [tone]'s ink of [palette], as big as [modifier] makes it. */
@Composable
fun RuleLine(palette: BookPaperScheme, tone: PaperType, modifier: Modifier) {
    Box(modifier.background(palette.color(tone)))
}
