package app.agent

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Springs a swiped row back to rest from [velocity] (FlingLaunchAction's short swipe). [width] and [reversed] are the
 * row's; the row rests at 0 either way. [completion] is the compiled form's continuation slot, unused.
 */
class SwipeBackAnimation(
    private val offset: Animatable<Float, AnimationVector1D>,
    private val width: Float,
    private val reversed: Boolean,
    private val velocity: Float,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        offset.animateTo(0f, spring(), velocity)
    }
}
