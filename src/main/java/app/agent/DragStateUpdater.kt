/*
 * Drag-start callback that decides whether the gesture counts and records its starting state in
 * Ref holders shared with the other drag callbacks. A drag counts only when isAnimatingState is
 * false and the touch x plus the gapSize value lies between a start limit and maxOffset minus an
 * end inset, each of which is floored to a dp minimum.
 */
package app.agent

import kotlin.jvm.internal.Ref

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.dp
class DragStateUpdater(
    private val minOffset: Float,
    private val density: Density,
    private val maxOffset: Float,
    private val endMargin: Float,
    private val inRangeFlag: Ref.BooleanRef,
    private val offsetHolder: Ref.FloatRef,
    private val offsetProvider: Animatable<Float, AnimationVector1D>,
    private val settledFlag: Ref.BooleanRef,
    private val swipeThreshold: Float,
    private val stateHolder: VelocityTracker,
    private val gapSize: MutableFloatState,
    private val isAnimatingState: MutableState<Boolean>
) : Function1<Offset, Unit> {

    override fun invoke(p1: Offset) {
        val visibleOffset = gapSize.floatValue + p1.x
        val startLimit = maxOf(minOffset, with(density) { 20.dp.toPx() })
        val endInset = maxOf(endMargin, with(density) { 18.dp.toPx() })
        val endLimit = maxOffset - endInset
        inRangeFlag.element = !isAnimatingState.value && startLimit <= visibleOffset && visibleOffset <= endLimit
        offsetHolder.element = (offsetProvider.value as Number).toFloat()
        // The drag starts out settled when the offset is already at or beyond half the threshold
        // to the left; for example, a threshold of 200 needs an offset of -100 or lower.
        settledFlag.element = offsetHolder.element <= -swipeThreshold * 0.5f
        stateHolder.resetTracking()
    }
}
