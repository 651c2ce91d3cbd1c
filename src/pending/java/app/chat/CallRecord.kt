package app.chat

import kotlin.jvm.internal.Ref

/** Resets drag state on press; sets [consumed] to 1 when the press lands
 *  between the edge margins while the stack is empty. */
class CallRecord(
    val consumed: Ref.IntRef,
    val pressed: Ref.ObjectRef<Any?>,
    val dragX: Ref.FloatRef,
    val flagged: Ref.BooleanRef,
    val velocityTracker: j8.c_2,
    val threshold: Float,
    val width: Float,
    val slop: Float,
    val navigation: NavigationState,
) : Function1<m2.b_2, Unit> {
    override fun invoke(it: m2.b_2) {
        // Reset first, so a press outside the band or over stacked pages reports 0.
        consumed.element = 0

        pressed.element = null
        dragX.element = 0f
        flagged.element = false
        velocityTracker.n()
        // Passes when the high 32 bits of it.a, read as a float, lie within threshold..width -
        // slop. NaN also passes, since both negated comparisons hold.
        if (!(Float.fromBits((it.a shr 32).toInt()) < threshold) && !(Float.fromBits(
                (it.a shr 32).toInt()
            ) > width - slop) && navigation.stack.isEmpty()
        ) {
            consumed.element = 1
        }
    }
}
