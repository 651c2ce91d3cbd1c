/*
 * Holds nullable arrival and follower counts, weekly entries and a floor.
 */
package app.work

data class WorksFollowing(
    val arrived: Int?,
    val followers: Int?,
    val weekly: List<Any>,
    val floor: Int,
)
