/*
 * Invitation data with a nullable author, a card flag and a nullable claim time read from
 * claim_until_ms.
 */
package app.work

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

data class WorksInvited(
    val by: WorksAuthor?,
    val card: Boolean,
    @SerialName("claim_until_ms") val claimUntilMs: Long?,
)
