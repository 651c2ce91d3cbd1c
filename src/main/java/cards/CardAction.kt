package cards

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import wallet.WalletRepository
import wallet.connectLink

/**
 * Change card in Link (app.actions2.ScreenContentLambda, its last variant): closes the [confirm] question,
 * clears [error] and starts linking again (WalletRepository.startLink, one start at a time while [busy]).
 * The link's page goes to [onChanged]; when there is none, [error] gets why (a ReaderState) or null.
 * [kind] is the compiled lambda's case number. No file holds it; written from that call.
 */
@Suppress("UNCHECKED_CAST")
class CardAction(
    private val busy: MutableState<Any?>,
    private val scope: CoroutineScope,
    private val error: MutableState<Any?>,
    private val confirm: MutableState<Any?>,
    private val wallet: WalletRepository,
    private val onChanged: Function1<Any?, Any?>,
    private val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        confirm.value = false
        error.value = null
        connectLink(scope, busy as MutableState<Boolean>, mutableStateOf(false), wallet) { result ->
            if (result is String) onChanged.invoke(result) else error.value = result
        }
        return Unit
    }
}
