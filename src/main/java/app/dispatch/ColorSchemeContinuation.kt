/*
 * When source first turns Ready, snaps the Animatable to 1, animates it to 0 with
 * Motion.tween(210), then stores true in targetCell.
 */
package app.dispatch

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import app.design.Motion
import app.paint.Ready
import kotlinx.coroutines.CoroutineScope

class ColorSchemeContinuation(private val flag: Boolean, private val animatable: Animatable<Float, AnimationVector1D>, private val source: MutableState<Any?>, private val targetCell: MutableState<Any?>) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val ready = source.value is Ready
        // No fade runs when source is not Ready, targetCell already holds true, or flag is set;
        // targetCell must hold a Boolean or the cast throws.
        if (!ready || targetCell.value as Boolean || flag) { targetCell.value = ready; return }
        animatable.snapTo(1f)
        animatable.animateTo(0f, Motion.tween(210))
        targetCell.value = ready
    }
}
