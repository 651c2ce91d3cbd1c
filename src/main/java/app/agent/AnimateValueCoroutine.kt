/*
 * Suspend callback that, when invoked in a coroutine, jumps the animatable straight to targetValue
 * with snapTo, skipping any animated transition.
 */
package app.agent


import kotlinx.coroutines.CoroutineScope
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
class AnimateValueCoroutine(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val targetValue: Float
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        animatable.snapTo(targetValue)
    }
}
