package app.files2

import androidx.compose.runtime.MutableState
import app.chat.SyncManager
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import wallet.ApproveResult

/**
 * A payment's spend [spendId] that waits for the card's check (app.actions3.CallFlowAction kind 5): its check page is
 * opened through [open] and kept in [page]; [status] follows the spend's state ("waiting" until the server tells
 * another, read every two seconds for at most two minutes in [scope]); a spend that can't be checked sets [failed].
 */
class FileImportJob(
    private val sync: SyncManager,
    private val spendId: String,
    private val open: (Any?) -> Any?,
    private val scope: CoroutineScope,
    private val status: MutableState<Any?>,
    private val page: MutableState<Any?>,
    private val failed: MutableState<Any?>,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(receiver: CoroutineScope) {
        val wallet = sync.walletRepository
        when (val result = wallet.verifySpend(spendId)) {
            is ApproveResult.VerificationPending -> {
                page.value = result.nextAction
                result.nextAction?.let { open(it) }
                scope.launch {
                    repeat(60) {
                        if (!isActive || status.value != "waiting") return@launch
                        delay(2_000)
                        wallet.checkSpendState(spendId)?.takeIf { it != "awaiting_approval" }?.let { status.value = it }
                    }
                }
            }
            ApproveResult.Approved -> status.value = "approved"
            else -> {
                status.value = null
                failed.value = true
            }
        }
    }
}
