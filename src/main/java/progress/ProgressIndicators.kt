package progress

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.paint.LocalBookPaperScheme
import app.paint.PaperType

/** The rows' progress marks. */
object ProgressIndicators {
    /** Work going on for the row above it: a thin bar across in the accent ink. */
    @JvmStatic
    @Composable
    fun Indicator(modifier: Modifier? = null) {
        Box((modifier ?: Modifier).fillMaxWidth().height(2.dp).background(LocalBookPaperScheme.current.color(PaperType.Wet)))
    }
}
