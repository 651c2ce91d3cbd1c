package wallet

import kotlinx.coroutines.CoroutineScope

internal class WalletSuspendAction(private val variant: Int, private val wallet: WalletRepository) : suspend (CoroutineScope) -> Unit {
    /** The form the wallet screen's buttons use (ResetAndLaunchAction): the wallet, no continuation yet, the variant. */
    constructor(wallet: WalletRepository, completion: kotlin.coroutines.Continuation<*>?, variant: Int) : this(variant, wallet)

    override suspend fun invoke(scope: CoroutineScope) {
        // Any variant other than 0, 1 or 2 recalls spends.
        when (variant) {
            0 -> wallet.refreshWallet()
            1 -> wallet.setDefaultCard(null)
            2 -> wallet.disconnectLink()
            else -> wallet.recallSpends()
        }
    }
}
