package app.actions2

import ai.pellaro.mono.account.WholeDeletionTicket
import com.google.android.gms.internal.auth.p0_2
data class WholeDeletionUiState(
    @JvmField val phase: p0_2,
    @JvmField val ticket: WholeDeletionTicket?,
    @JvmField val wasBegun: Boolean,
) {
    /**
     * Deleting, Pending and BilledDone always count as finished. Stopped counts as finished only
     * if wasBegun is set. Any other phase depends on ticket.begun, and a null ticket counts as not
     * finished.
     */
    val isFinished: Boolean
        get() = phase == DeletingState.DELETING || phase is PendingState || phase is BilledDone || if (phase is Stopped) wasBegun else ticket?.begun == true
}
