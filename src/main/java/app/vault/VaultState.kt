/*
 * Immutable snapshot of the vault: keys, counts, waiting entries, pending delete and offline
 * flags.
 */
package app.vault

data class VaultState(
    val keys: List<VaultKey>? = null,
    val counts: Map<String, Int> = emptyMap(),
    val waiting: List<VaultWaiting> = emptyList(),
    val pendingDeleteId: String? = null,
    val deleteFailed: Boolean = false,
    val offline: Boolean = false,
    val changed: Int = 0
) {
    fun filterRecentWaiting(nowMs: Long): ArrayList<VaultWaiting> {
        // Keeps entries less than 1,800,000 ms (30 minutes) older than nowMs; e.g. 29 minutes old
        // stays, 30 minutes is dropped.
        val filtered = waiting.filterTo(ArrayList()) { nowMs - it.atMs < 1800000L }
        return filtered
    }
}
