/*
 * Record of a closed ask: its ids, its state and an optional closing time.
 */
package app.model2

internal data class ClosedAsk(
    val askId: String,
    val jobId: String,
    val state: String,
    val closedAtMs: Long?,
)
