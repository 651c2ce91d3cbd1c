package app.paint

import androidx.compose.ui.unit.dp

/** Border widths of the UI kit: [width] is the hairline outline of fields and cards. */
object Borders {
    val width = 0.5.dp
}
