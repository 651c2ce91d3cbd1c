/*
 * Suspend callback that counts the animatable down and reports completion through onFinished. The
 * linear tween runs to the end first; the loop then snaps the value to the wall-clock fraction
 * still remaining, and onFinished is called only after both return.
 */
package app.agent


import kotlinx.coroutines.CoroutineScope
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay
// Starts at 1, animates to 0 over the duration (at least 300 ms), then calls onFinished.
class DelayedAnimationCoroutine(
    private val totalDuration: Long,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val onFinished: () -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        var duration = totalDuration
        if (duration < 300L) duration = 300L
        val startTime = System.currentTimeMillis()
        animatable.snapTo(1.0f)
        val tweenSpec = tween<Float>(duration.toInt(), easing = LinearEasing)
        animatable.animateTo(0.0f, tweenSpec)
        while (true) {
            val elapsed = System.currentTimeMillis() - startTime
            val remaining = duration - elapsed
            if (remaining <= 0L) break
            // Example: a duration of 1000 ms with 400 ms elapsed leaves 600, so the value is
            // snapped to 0.6; steps are at most 50 ms apart.
            animatable.snapTo((remaining.toFloat() / duration.toFloat()).coerceIn(0.0f, 1.0f))
            delay(if (remaining > 50L) 50L else remaining)
        }
        onFinished.invoke()
    }
}
