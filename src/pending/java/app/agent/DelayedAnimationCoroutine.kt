package app.agent


import kotlinx.coroutines.CoroutineScope
import androidx.compose.animation.core.Animatable
// Starts at 1, animates to 0 over the duration (at least 300 ms), then calls onFinished.
class DelayedAnimationCoroutine(
    private val totalDuration: Long,
    private val animatable: Animatable,
    private val onFinished: () -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        var duration = totalDuration
        // The 300 ms floor also keeps the division below from using a zero duration.
        if (duration < 300L) duration = 300L
        val startTime = System.currentTimeMillis()
        animatable.f(1.0f)
        val tweenSpec = s0.d_2.o(duration.toInt(), s0.t_2.b, 2)
        s0.c_2.d(animatable, 0.0f, tweenSpec, null, null, 12)
        while (true) {
            val elapsed = System.currentTimeMillis() - startTime
            val remaining = duration - elapsed
            if (remaining <= 0L) break
            animatable.f((remaining.toFloat() / duration.toFloat()).coerceIn(0.0f, 1.0f))
            // Waits at most 50 ms per step and never past the remaining time.
            p9.w_2.i(if (remaining > 50L) 50L else remaining)
        }
        onFinished.invoke()
    }
}
