/*
 * Immutable record of one vault credential: identity, kind, service, input slots, shown values,
 * state and optional timestamps.
 */
package app.vault

data class VaultKey(
    val id: String,
    val kind: String,
    val service: String,
    val label: String?,
    val slots: List<VaultSlot>,
    val shown: Map<String, Any?>,
    val state: String,
    val filledMs: Long?,
    val usedMs: Long?,
    val sourceMatter: String?
) {
    companion object
}
