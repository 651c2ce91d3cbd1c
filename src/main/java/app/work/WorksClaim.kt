/*
 * Records whether something is claimed, with an optional reason and claimant.
 */
package app.work

data class WorksClaim(
    val claimed: Boolean,
    val reason: ClaimReason?,
    val by: WorksAuthor?,
)
