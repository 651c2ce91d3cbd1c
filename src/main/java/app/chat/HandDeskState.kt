package app.chat

/** The hand-offs waiting to go, by matter id, and the matters whose hand-off failed. */
data class HandDeskState(@JvmField val pending: Map<String, PendingHand> = emptyMap(), val failed: Set<String> = emptySet())
