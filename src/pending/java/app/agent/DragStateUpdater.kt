package app.agent

import kotlin.jvm.internal.Ref

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.animation.core.Animatable
class DragStateUpdater(
    private val minOffset: Float,
    private val density: Density,
    private val maxOffset: Float,
    private val endMargin: Float,
    private val inRangeFlag: Ref.BooleanRef,
    private val offsetHolder: Ref.FloatRef,
    private val offsetProvider: Animatable,
    private val settledFlag: Ref.BooleanRef,
    private val swipeThreshold: Float,
    private val stateHolder: j8.c_2,
    private val gapSize: MutableFloatState,
    private val isAnimatingState: MutableState<Boolean>
) : Function1<m2.b_2, Unit> {

    override fun invoke(p1: m2.b_2) {
        // The upper 32 bits of the packed offset hold its x coordinate.
        val visibleOffset = gapSize.floatValue + Float.fromBits((p1.a shr 32).toInt())
        // Both insets have floors of 20 and 18 units converted through density.
        val startLimit = maxOf(minOffset, density.b0(20))
        val endInset = maxOf(endMargin, density.b0(18))
        val endLimit = maxOffset - endInset
        // A drag counts as in range only while nothing animates and the visible offset lies within
        // both limits, ends included.
        inRangeFlag.element = !isAnimatingState.value && startLimit <= visibleOffset && visibleOffset <= endLimit
        offsetHolder.element = (offsetProvider.value as Number).toFloat()
        // For example, with a threshold of 100, settledFlag is set once the offset reaches -50 or
        // less.
        settledFlag.element = offsetHolder.element <= -swipeThreshold * 0.5f
        stateHolder.n()
    }
}
