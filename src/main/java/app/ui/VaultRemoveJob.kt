package app.ui

import androidx.compose.runtime.MutableState
import app.chat.MergeOffer
import app.chat.SyncManager
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Answers a merge [offer] (ShowSheetAction's buttons, which set [busy] first): mode 0 "Make it one"
 * (SyncManager.acceptMerge), any other mode "Not now" (declineMerge). Once the server answers, the offer card goes
 * ([offerState] is cleared) and [busy] is lifted.
 */
class VaultRemoveJob(
    private val sync: SyncManager,
    private val offer: MergeOffer,
    private val offerState: MutableState<MergeOffer?>,
    private val busy: MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val mode: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        if (mode == 0) sync.acceptMerge(offer) else sync.declineMerge(offer)
        offerState.value = null
        busy.value = false
    }
}
