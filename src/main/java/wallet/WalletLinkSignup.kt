package wallet

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Starts linking a wallet: [loading] is on while the link session is asked for; the link URL goes to [onSuccess],
 * a failure to [error] ("not_ready" when the wallet isn't ready yet, "failed" otherwise).
 */
fun startLinkSignup(
    scope: CoroutineScope,
    error: MutableState<Any?>,
    loading: MutableState<Any?>,
    repository: WalletRepository,
    onSuccess: (Any?) -> Any?,
) {
    error.value = null
    loading.value = true
    scope.launch {
        val (url, failure) = try {
            repository.startLink()
        } finally {
            loading.value = false
        }
        when {
            url != null -> onSuccess(url)
            failure == ReaderState.NotReady -> error.value = "not_ready"
            else -> error.value = "failed"
        }
    }
}
