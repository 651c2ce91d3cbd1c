package app.actions3

/**
 * One phone call in flight.
 */
@androidx.compose.runtime.Immutable
data class LiveCall(
    /** Identifies the call. */
    val talkId: String,
    /** The Matter this call lands on, when known. */
    val matterId: String?,
    /** Who we're talking to — display name of the other party. */
    val name: String,
    /** Epoch millis the call started. Null when unknown. */
    val sinceMs: Long?,
    /** True when the call is going to your phone. */
    val goingToYourPhone: Boolean,
) {
    /**
     * An empty companion still lets LiveCall.Companion take extension functions.
     */
    companion object
}
