/*
 * Packs one of two deferred actions into a no-argument function and picks between them by a
 * variant number. Each public constructor fills only the fields its action uses and leaves the
 * others null.
 */
package wallet

import androidx.compose.runtime.MutableState
import app.chat.SyncManager
import app.model2.WebTakeoverInfo
import app.dispatch.MatterSyncCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ConnectLinkAction private constructor(
    private val variant: Int,
    private val scope: CoroutineScope,
    private val approved: MutableState<Boolean>,
    private val declined: MutableState<Boolean>,
    private val wallet: WalletRepository?,
    private val callback: ((Any?) -> Unit)?,
    private val bookServices: SyncManager?,
    private val takeoverInfo: WebTakeoverInfo?,
) : () -> Unit {
    constructor(scope: CoroutineScope, approved: MutableState<Boolean>, declined: MutableState<Boolean>, wallet: WalletRepository, callback: (Any?) -> Unit, variant: Int) : this(
        variant, scope, approved, declined, wallet, callback, null, null,
    )

    /**
     * The takeover form always fixes the variant at 2, so invoke always takes the else branch for
     * it.
     */
    constructor(scope: CoroutineScope, approved: MutableState<Boolean>, bookServices: SyncManager, takeoverInfo: WebTakeoverInfo, declined: MutableState<Boolean>) : this(
        2, scope, approved, declined, null, null, bookServices, takeoverInfo,
    )

    // Variants 0 and 1 connect the wallet link; any other variant declines a takeover once.
    override fun invoke() {
        // The non-null assertions expect the variant to match the constructor: the wallet form
        // needs 0 or 1, because any other value reaches the takeover branch with null fields.
        if (variant == 0 || variant == 1) connectLink(scope, approved, declined, wallet!!, callback!!) else if (!approved.value) {
            // Setting approved before launching makes a repeat invoke do nothing until approved is
            // cleared again.
            approved.value = true
            scope.launch(block = MatterSyncCoroutine(bookServices!!, takeoverInfo!!, declined, approved, null, 24))
        }
    }
}
