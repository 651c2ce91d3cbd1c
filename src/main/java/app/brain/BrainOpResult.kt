/*
 * Server answer for one queued op, matched by opId.
 */
package app.brain

data class BrainOpResult(
    val opId: String?,
    val seq: Int?,
    val rev: Int?,
    val merged: Boolean?,
    val noteLine: String?,
    val refused: String?,
)
