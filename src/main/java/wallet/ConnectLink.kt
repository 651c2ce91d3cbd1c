package wallet

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Starts linking the wallet (WalletRepository.startLink) from the wallet page's button (ConnectLinkAction variants 0
 * and 1), one start at a time: [busy] is true while it runs and [refused] says the last start failed. [callback]
 * gets the link's page to open (a String), or why there is none (a ReaderState).
 */
internal fun connectLink(
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    refused: MutableState<Boolean>,
    wallet: WalletRepository,
    callback: (Any?) -> Unit,
) {
    if (busy.value) return
    busy.value = true
    refused.value = false
    scope.launch {
        val (url, failure) = try {
            wallet.startLink()
        } finally {
            busy.value = false
        }
        refused.value = url == null
        callback(url ?: failure)
    }
}
