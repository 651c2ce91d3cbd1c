package app.actions2

/**
 * Where a whole-account deletion stands (WholeDeletionUiState.phase): IdleState, PreparingState, ProvingState,
 * DeletingState, PendingState, BilledDone or [Stopped].
 */
abstract class DeletionPhase

/** The deletion stopped before the server took it: [message] says why. */
data class Stopped(val message: String) : DeletionPhase()
