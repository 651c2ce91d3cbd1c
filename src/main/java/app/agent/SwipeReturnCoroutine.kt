package app.agent

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * A swipe let go short of its cutoff (SwipeSettleAction): the row springs back to rest from the release
 * [velocity]. [reversed] rows rest at 0 too; [completion] is the compiled form's slot, unused.
 */
class SwipeReturnCoroutine(
    private val offset: Animatable<Float, AnimationVector1D>,
    private val reversed: Boolean,
    private val velocity: Float,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        offset.animateTo(0f, spring(), velocity)
    }
}
