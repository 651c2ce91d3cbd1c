package app.actions2

import ai.pellaro.mono.account.WholeAccountDeletion
import androidx.compose.runtime.MutableState
import app.card.CardSession
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The suspended actions launched by [case]. Case 0 (the account deletion sheet's Delete, AccountLoginTask): the whole
 * account's deletion starts ([target] the WholeAccountDeletion; its confirm-it's-you step and ticket show beside the
 * sheet), and what went wrong lands in [arg], the sheet's error line. Case 4: an app card's session fell back (for
 * [arg], the reason); the card then offers to reconnect, which resets the session.
 */
class PhoneActionHandler(private val target: Any?, private val arg: Any?, private val case: Int) : suspend (CoroutineScope) -> Unit {
    /** The launched form (the trailing continuation is the compiled lambda's, unused). */
    constructor(target: Any?, arg: Any?, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?, case: Int) : this(target, arg, case)

    override suspend fun invoke(scope: CoroutineScope) {
        handleAction(Unit)
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun handleAction(input: Any?): Any? = when (case) {
        0 -> try {
            (target as WholeAccountDeletion).startDeletion()
        } catch (x: kotlinx.coroutines.CancellationException) {
            throw x
        } catch (x: Exception) {
            (arg as MutableState<String?>).value = x.message ?: "Couldn't delete your account right now."
        }
        4 -> {
            val session = target as CardSession
            val state = session.stateFlow
            state.value = state.value.copy(needsReconnect = true)
            android.util.Log.i("CardSession", "fallback: $arg")
        }
        else -> throw IllegalArgumentException("case $case")
    }
}
