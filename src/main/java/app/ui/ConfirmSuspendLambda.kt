package app.ui

import androidx.compose.runtime.MutableState
import app.chat.SyncManager
import app.work.WorkAction
import app.work.WorksOffer
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Answers a works [offer] with one of its [action]s (LaunchAction's buttons, which set [busy] first): the busy flag
 * is cleared once the server answers and [onDone] runs when the answer is taken. Both modes answer the same way.
 */
class ConfirmSuspendLambda(
    private val sync: SyncManager,
    private val offer: WorksOffer,
    private val action: WorkAction,
    private val onDone: () -> Unit,
    private val busy: MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") mode: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val ok = sync.workRepository.respondToOffer(offer.offerId, action.id)
        busy.value = false
        if (ok) onDone()
    }
}
