/*
 * Runs the sign-in step chosen by an integer case: 0 starts Google sign-in, 1 starts Apple
 * sign-in, and every other value resumes a pending sign-in.
 */
package app.actions2

import kotlinx.coroutines.CoroutineScope

class ConnectProviderAction(
    private val caseId: Int,
    private val service: AuthRepository
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (caseId) {
            0 -> service.signIn2(AuthProvider.Google)
            1 -> service.signIn2(AuthProvider.Apple)
            else -> service.resumePendingSignIn()
        }
    }
}
