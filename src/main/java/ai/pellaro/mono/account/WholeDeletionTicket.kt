/*
 * Serializable record of a whole deletion request, with its ids, retry token, progress and billing
 * state.
 */
package ai.pellaro.mono.account

import kotlinx.serialization.Serializable

/**
 * Only requestId is required; any other field missing when decoding takes its default.
 */
@Serializable
data class WholeDeletionTicket(val requestId: String, val operationId: String? = null, val retryToken: String? = null, val begun: Boolean = false, val billed: WholeStillBilled = WholeStillBilled())
