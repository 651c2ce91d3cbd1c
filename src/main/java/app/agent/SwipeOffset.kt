package app.agent

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

/** The offset of a banner pulled down by [pulled] pixels (ClickableCardLambda's drag): straight down, never sideways. */
class SwipeOffset(private val pulled: MutableFloatState) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset = IntOffset(0, pulled.floatValue.roundToInt())
}
