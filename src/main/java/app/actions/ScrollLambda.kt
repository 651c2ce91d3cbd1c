package app.actions

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot

/**
 * Where a swipeable row starts across the window (its position in the root, x), kept in [left] each time it is
 * placed: the row's drag (app.agent.DragStateUpdater) measures the finger from there. [kind] is the compiled form's slot.
 */
class ScrollLambda(private val left: MutableFloatState, @Suppress("UNUSED_PARAMETER") kind: Int) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        left.floatValue = coordinates.positionInRoot().x
    }
}
