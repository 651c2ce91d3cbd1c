package app.chat

internal suspend fun animateToValue(
    `$startPx`: Float,
    `$haptics`: Boolean,
    `$reduceMotion`: Boolean,
    `$targetPx`: Float,
    `$initialVelocity`: Float,
    `$onSettled`: () -> Any?,
    `$state`: ChatScreenState,
    `$peekWidth`: String,
) {
    val animatable = SpringSpecs.animatable(`$startPx`)
    // Haptics takes precedence with a 200 ms tween from zero velocity. Reduce motion uses a softer
    // spring, 340 instead of 420.
    val animationSpec = if (`$haptics`) {
        TweenMotion(200, CurveEasing(0.2f, 0.8f, 0.2f))
    } else if (`$reduceMotion`) {
        SpringMotion(0.92f, 340.0f, 0.001f)
    } else {
        SpringMotion(0.92f, 420.0f, 0.001f)
    }
    animatable.animateTo(
        `$targetPx`,
        animationSpec,
        if (`$haptics`) {
            0.0f
        } else {
            `$initialVelocity`
        },
        DispatchFunction(4, `$state`, `$peekWidth`),
    )
    // Runs only after animateTo returns.
    `$onSettled`.invoke()
}
