package app.agent


import kotlinx.coroutines.CoroutineScope
class AnimateValueCoroutine(
    private val animatable: s0.c_2,
    private val targetValue: Float
) : suspend (CoroutineScope) -> Unit {

    /**
     * targetValue is applied in one call, and the scope is unused.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        animatable.f(targetValue)
    }
}
