package app.agent

class AnimateValueCoroutine(
    private val animatable: s0.c_2,
    private val targetValue: Float
) : suspend (p9.u_2) -> Unit {

    /**
     * targetValue is applied in one call, and the scope is unused.
     */
    override suspend fun invoke(scope: p9.u_2) {
        animatable.f(targetValue)
    }
}
