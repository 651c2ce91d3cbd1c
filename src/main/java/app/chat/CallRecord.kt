package app.chat

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.util.VelocityTracker
import kotlin.jvm.internal.Ref

/** Resets drag state on press; sets [consumed] to 1 when the press lands
 *  between the edge margins while the stack is empty. */
class CallRecord(
    val consumed: Ref.IntRef,
    val pressed: Ref.ObjectRef<Any?>,
    val dragX: Ref.FloatRef,
    val flagged: Ref.BooleanRef,
    val velocityTracker: VelocityTracker,
    val threshold: Float,
    val width: Float,
    val slop: Float,
    val navigation: NavigationState,
) : Function1<Offset, Unit> {
    override fun invoke(it: Offset) {
        // Reset first, so a press outside the band or over stacked pages reports 0.
        consumed.element = 0

        pressed.element = null
        dragX.element = 0f
        flagged.element = false
        velocityTracker.resetTracking()
        // Passes when the press's x lies within threshold..width - slop. NaN also passes, since
        // both negated comparisons hold.
        if (!(it.x < threshold) && !(
                it.x
            > width - slop) && navigation.stack.isEmpty()
        ) {
            consumed.element = 1
        }
    }
}
