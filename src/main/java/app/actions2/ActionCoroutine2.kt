package app.actions2

import androidx.compose.runtime.MutableState
import app.model2.ApiError
import kotlinx.coroutines.CoroutineScope

/**
 * The send of RequestEmailCodeAction: asks [account] for a code to [email]; the new challenge replaces the old one
 * and the typed code ([sentEmail], the code field) is cleared; a refusal shows in [errorState]. [isSending] ends.
 */
class ActionCoroutine2(
    private val account: AuthRepository,
    private val email: String,
    private val sentEmail: MutableState<String?>,
    private val challenge: MutableState<EmailChallenge?>,
    private val errorState: MutableState<AuthError?>,
    private val isSending: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            challenge.value = account.requestEmailCode(email)
            sentEmail.value = ""
        } catch (e: AuthError) {
            errorState.value = e
        } catch (e: ApiError) {
            errorState.value = AuthError(e.code)
        } finally {
            isSending.value = false
        }
    }
}
