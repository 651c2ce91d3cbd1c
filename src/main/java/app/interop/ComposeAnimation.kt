package app.interop

import androidx.compose.animation.core.DurationBasedAnimationSpec
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable

/** Java-callable names for animation-core members whose JVM names are mangled (value-class parameters). */
object ComposeAnimation {
    /** `infiniteRepeatable(spec, mode)`: [spec] played forever, each round in [mode]. */
    @JvmStatic fun <T> infiniteRepeatable(spec: DurationBasedAnimationSpec<T>, mode: RepeatMode): InfiniteRepeatableSpec<T> =
        androidx.compose.animation.core.infiniteRepeatable(spec, mode)
}
