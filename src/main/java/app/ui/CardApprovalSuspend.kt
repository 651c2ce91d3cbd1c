package app.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.chat.SyncManager
import kotlinx.coroutines.CoroutineScope
import wallet.ApproveResult
import wallet.WalletState

/**
 * A pay step approved from its card (ApprovalAction's card variant): the spend [spendId] is approved on the wallet with
 * no security code, as the wallet page approves one. [loading] held "approving" meanwhile and is cleared; [error] tells
 * what stopped it (no card in [wallet], a code needed, a spend gone, a failure); [outcome] keeps the result; a bank's
 * check page opens, and [onDone] hears whether the spend went through. The card's flag and scope
 * ([again], [scope]) go unread here.
 */
class CardApprovalSuspend(
    again: Boolean,
    private val wallet: WalletState,
    private val sync: SyncManager,
    private val spendId: String,
    private val error: MutableState<String?>,
    private val loading: MutableState<String?>,
    private val outcome: MutableState<Any?>,
    private val onDone: Function1<Boolean, Unit>?,
    scope: CoroutineScope,
    completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        if (wallet.loaded && wallet.card == null) {
            loading.value = null
            error.value = "Add a card to your wallet first."
            return
        }
        val result = sync.walletRepository.approveSpend(spendId, null)
        loading.value = null
        outcome.value = result
        error.value = when (result) {
            ApproveResult.Approved -> null
            ApproveResult.VerificationRequired -> "It needs your card's security code."
            ApproveResult.Unavailable -> "That spend is gone."
            is ApproveResult.VerificationPending -> {
                result.nextAction?.let { page ->
                    runCatching { sync.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(page)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
                }
                "Your bank wants to check it."
            }
            ApproveResult.Failed -> "It didn't go through."
        }
        onDone?.invoke(result == ApproveResult.Approved)
    }
}
