/*
 * Starts sending an email code from a plain click handler: it picks the address, marks the send as
 * in progress, clears the previous error and launches ActionCoroutine2 in the given scope with the
 * shared Compose states.
 */
package app.actions2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RequestEmailCodeAction(
    private val scope: CoroutineScope,
    private val isSending: MutableState<Boolean>,
    private val challenge: MutableState<EmailChallenge?>,
    private val emailInput: MutableState<String>,
    private val errorState: MutableState<AuthError?>,
    private val account: AuthRepository,
    private val sentEmail: MutableState<String?>
) : () -> Unit {

    override fun invoke() {
        // Calls made while isSending is true return at once, so repeated taps start no second
        // request.
        if (isSending.value) return
        // An existing challenge's address wins over the text field, so the request goes to the
        // challenge's address even if the field was edited.
        val email = challenge.value?.email ?: emailInput.value
        isSending.value = true
        errorState.value = null
        scope.launch(block = ActionCoroutine2(
            account = account,
            email = email,
            sentEmail = sentEmail,
            challenge = challenge,
            errorState = errorState,
            isSending = isSending
        ))
    }
}
