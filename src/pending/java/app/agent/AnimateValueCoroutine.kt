package app.agent


import kotlinx.coroutines.CoroutineScope
import androidx.compose.animation.core.Animatable
class AnimateValueCoroutine(
    private val animatable: Animatable,
    private val targetValue: Float
) : suspend (CoroutineScope) -> Unit {

    /**
     * targetValue is applied in one call, and the scope is unused.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        animatable.f(targetValue)
    }
}
