package app.design

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec

/** The book's motion: its eased timings. */
object Motion {
    /** An eased tween of [millis]. */
    fun <T> tween(millis: Int): TweenSpec<T> = TweenSpec(durationMillis = millis, easing = FastOutSlowInEasing)
}
