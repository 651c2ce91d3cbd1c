package app.agent

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * A swipe let go past its cutoff (SwipeSettleAction): the row goes the rest of the way, to -[threshold], carried by
 * the release [velocity]. [reversed] rows run the same way; [completion] is the compiled form's slot, unused.
 */
class SwipeDismissCoroutine(
    private val offset: Animatable<Float, AnimationVector1D>,
    private val threshold: Float,
    private val reversed: Boolean,
    private val velocity: Float,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        offset.animateTo(-threshold, spring(), velocity)
    }
}
