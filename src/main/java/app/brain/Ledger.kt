/*
 * Immutable record of a device ID, last sequence, revision map and pending operations.
 */
package app.brain

data class Ledger(
    val deviceId: String = "",
    val lastSeq: Int = 0,
    val revs: Map<String, Int> = emptyMap(),
    val pending: List<BrainOp> = emptyList(),
    val pathRules: Int = 2,
) {
    companion object
}
