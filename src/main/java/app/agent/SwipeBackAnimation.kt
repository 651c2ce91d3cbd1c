package app.agent

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Opens a row at rest to [width] (its actions shown) from [velocity] (FlingLaunchAction: the more button, a row not yet open); [reversed] is the
 * row's. [completion] is the compiled form's continuation slot, unused.
 */
class SwipeBackAnimation(
    private val offset: Animatable<Float, AnimationVector1D>,
    private val width: Float,
    private val reversed: Boolean,
    private val velocity: Float,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        offset.animateTo(-width, spring(), velocity)
    }
}
