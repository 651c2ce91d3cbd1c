/*
 * Bundles a deletion phase, a ticket and a begun flag. isFinished is true while the phase is
 * deleting, pending or billed-done; for a stopped phase it follows wasBegun, and for any other
 * phase it follows ticket.begun.
 */
package app.actions2

import ai.pellaro.mono.account.WholeDeletionTicket
data class WholeDeletionUiState(
    @JvmField val phase: DeletionPhase,
    @JvmField val ticket: WholeDeletionTicket?,
    @JvmField val wasBegun: Boolean,
) {
    val isFinished: Boolean
        get() = phase == DeletingState.DELETING || phase is PendingState || phase is BilledDone || if (phase is Stopped) wasBegun else ticket?.begun == true
}
