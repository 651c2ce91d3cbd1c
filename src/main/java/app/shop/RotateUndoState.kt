package app.shop

/**
 * Internal state the repo caches on a successful rotate so the Settings UI
 * can offer an undo until [expiresAtMs].
 */
data class RotateUndoState(
    val shopId: String,
    val undoToken: String,
    /** Tail of the new token. */
    val newTokenTail: String,
    val expiresAtMs: Long,
)
