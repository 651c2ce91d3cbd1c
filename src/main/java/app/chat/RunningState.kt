/*
 * Serializable record of a run id with optional doing and waitingOnMac.
 */
package app.chat

import kotlinx.serialization.Serializable

@Serializable
data class RunningState(
    val runId: String,
    val doing: String?,
    val waitingOnMac: String?
)
