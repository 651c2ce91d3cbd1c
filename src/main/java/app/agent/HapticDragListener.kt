package app.agent

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.input.pointer.util.addPointerInputChange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Each step of a row's horizontal drag (DragGestureHandler): while the drag began in range, the row follows the
 * finger leftwards, down to -[limit], and the step goes to [velocity]; crossing half of [limit] taps the [view]
 * once each way ([settled] says which side it is on).
 */
class HapticDragListener(
    private val inRange: Ref.BooleanRef,
    private val offset: Ref.FloatRef,
    private val velocity: VelocityTracker,
    private val limit: Float,
    private val scope: CoroutineScope,
    private val settled: Ref.BooleanRef,
    private val view: View,
    private val offsetState: Animatable<Float, AnimationVector1D>,
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        if (!inRange.element) return
        change.consume()
        velocity.addPointerInputChange(change)
        offset.element = (offset.element + dragAmount).coerceIn(-limit, 0f)
        val now = offset.element <= -limit * 0.5f
        if (now != settled.element) {
            settled.element = now
            view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
        }
        val target = offset.element
        scope.launch { offsetState.snapTo(target) }
    }
}
