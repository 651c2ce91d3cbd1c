/*
 * Drag-end callback that, for a gesture marked in range at drag start, chooses between a dismiss
 * animation and a return animation and runs it in the given scope.
 */
package app.agent

import kotlin.jvm.internal.Ref

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.Velocity
// Projects the release position with part of the velocity and launches the matching animation.
class SwipeSettleAction(
    private val flagRef: Ref.BooleanRef,
    private val velocityTracker: VelocityTracker,
    private val offsetState: Animatable<Float, AnimationVector1D>,
    private val threshold: Float,
    private val scope: CoroutineScope,
    private val reversed: Boolean
) : () -> Unit {

    override fun invoke() {
        if (!flagRef.element) return
        // Clearing the flag first makes any second call for the same gesture return early.
        flagRef.element = false
        val velocity = velocityTracker.calculateVelocity(Velocity(Float.MAX_VALUE, Float.MAX_VALUE)).x
        // Example: a velocity of -1000 px/s and an offset of -50 project to -190; with a threshold
        // of 400 the cutoff is -180, so the dismiss path runs.
        val distance = 0.14f * velocity + (offsetState.value as Number).toFloat()
        if (distance <= -threshold * 0.45f) {
            scope.launch { SwipeDismissCoroutine(offsetState, threshold, reversed, velocity, null)(this) }
        } else {
            scope.launch { SwipeReturnCoroutine(offsetState, reversed, velocity, null)(this) }
        }
    }
}
