package app.compose.loading

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.paint.LocalBookPaperScheme
import app.paint.PaperType

/**
 * A page's "still loading" mark: [count] small dots in faint ink. Written from ShortcutHelper.makerDetail's call.
 */
@Composable
fun LoadingDots(modifier: Modifier, count: Int) {
    val ink = LocalBookPaperScheme.current.color(PaperType.Faint)
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        repeat(count) { Box(Modifier.size(5.dp).clip(CircleShape).background(ink)) }
    }
}
