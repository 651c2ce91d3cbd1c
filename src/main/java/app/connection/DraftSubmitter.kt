/*
 * Submits or shares one draft, depending on mode, and reports progress through Compose state
 * holders that the caller owns.
 */
package app.connection

import androidx.compose.runtime.MutableState
import app.chat.SyncManager
import app.ui.submitDraft

internal class DraftSubmitter(
    private val store: SyncManager,
    private val draft: String,
    private val enabledFlow: MutableState<Boolean>,
    private val resultFlow: MutableState<String?>,
    private val busyFlow: MutableState<Boolean>,
    private val flagFlow: MutableState<Boolean>,
    // 0 hands the draft to submitDraft; any other value shares it here
    private val mode: Int,
) {
    suspend fun run() {
        if (mode == 0) {
            submitDraft(store, draft, enabledFlow, resultFlow, busyFlow, flagFlow)
            return
        }
        fun gateOn(): Boolean = enabledFlow.value
        // In the sharing path nothing happens while enabledFlow is false, so no state is touched.
        if (!gateOn()) return
        // The old result is cleared before the suspending share call, so readers don't see a stale
        // value while it runs.
        resultFlow.value = null
        busyFlow.value = false
        resultFlow.value = store.messaging.shareMessageToSlot(censoredTerm = draft, guestIsMine = flagFlow.value)
        // busyFlow ends true only when the share returned null; a returned value leaves it false.
        busyFlow.value = resultFlow.value == null
    }
}
