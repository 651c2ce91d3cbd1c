package dock

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.paint.LocalBookPaperScheme
import app.paint.PaperType

/**
 * The screens' bottom dock, drawn last at the bottom of a screen when [show]: the paper over the bottom inset, so
 * that a page's last lines scroll out of sight above the system bar.
 */
@Composable
fun BottomDock(bottomInset: Dp, show: Boolean, modifier: Modifier) {
    if (show) Box(modifier.fillMaxWidth().height(bottomInset).background(LocalBookPaperScheme.current.color(PaperType.Paper)))
}
