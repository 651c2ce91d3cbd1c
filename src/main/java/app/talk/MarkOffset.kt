package app.talk

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

/** Where a See mark's box sits (app.talk.ChartContent): [x], [y] in pixels from the stage's top left. */
class MarkOffset(private val x: Int, private val y: Int) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset = IntOffset(x, y)
}
