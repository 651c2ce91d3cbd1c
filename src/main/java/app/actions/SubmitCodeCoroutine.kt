package app.actions

import androidx.compose.runtime.MutableState
import app.actions2.AuthError
import app.actions2.AuthRepository
import app.actions2.EmailChallenge
import app.model2.ApiError

/**
 * CodeInputHandler's stage 0: the six typed digits of the email step of a provider sign-in go to [account]
 * (AuthRepository.verifyPendingEmail2). A refusal empties the code field and leaves its code in [error].
 */
class SubmitCodeCoroutine(
    private val account: Any?,
    private val code: String,
    private val codeInput: MutableState<String>,
    private val error: MutableState<Any?>,
    private val kind: Int,
) {
    suspend operator fun invoke() {
        submit(codeInput, error) { (account as AuthRepository).verifyPendingEmail2(code) }
    }
}

/** CodeInputHandler's stage 1: the six typed digits answer the email sign-in's [challenge] (AuthRepository.verifyEmailCode). */
class SubmitAuthCodeCoroutine(
    private val account: Any?,
    private val challenge: EmailChallenge,
    private val code: String,
    private val codeInput: MutableState<String>,
    private val error: MutableState<Any?>,
    private val kind: Int,
) {
    suspend operator fun invoke() {
        submit(codeInput, error) { (account as AuthRepository).verifyEmailCode(challenge, code) }
    }
}

private suspend fun submit(codeInput: MutableState<String>, error: MutableState<Any?>, step: suspend () -> Unit) {
    try {
        step()
    } catch (e: AuthError) {
        codeInput.value = ""
        error.value = e.code
    } catch (e: ApiError) {
        codeInput.value = ""
        error.value = e.code
    }
}
