/*
 * Animates a pixel value from start to target, runs a per-frame callback bound to the navigation
 * state, then calls the settle callback.
 */
package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.TweenSpec
import app.actions2.DispatchFunction

internal suspend fun animateToValue(
    `$startPx`: Float,
    `$haptics`: Boolean,
    `$reduceMotion`: Boolean,
    `$targetPx`: Float,
    `$initialVelocity`: Float,
    `$onSettled`: () -> Any?,
    `$state`: NavigationState,
    `$peekWidth`: String,
) {
    val animatable = Animatable(`$startPx`)
    // With haptics, a 200 ms eased tween runs and the start velocity is forced to 0. Otherwise a
    // spring with damping ratio 0.92 and stiffness 340 (reduced motion) or 420 keeps the fling
    // velocity.
    val animationSpec = if (`$haptics`) {
        TweenSpec<Float>(200, easing = CubicBezierEasing(0.2f, 0.8f, 0.2f, 1f))
    } else if (`$reduceMotion`) {
        SpringSpec(0.92f, 340.0f, 0.001f)
    } else {
        SpringSpec(0.92f, 420.0f, 0.001f)
    }
    animatable.animateTo(
        `$targetPx`,
        animationSpec,
        if (`$haptics`) {
            0.0f
        } else {
            `$initialVelocity`
        },
        DispatchFunction(4, `$state`, `$peekWidth`) as Animatable<Float, AnimationVector1D>.() -> Unit,
    )
    // If animateTo is interrupted it throws, so this call is skipped.
    `$onSettled`.invoke()
}
