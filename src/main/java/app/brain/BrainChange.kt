/*
 * One remote page change; deleted means the page is removed.
 */
package app.brain

data class BrainChange(
    val seq: Int,
    val path: String,
    val rev: Int,
    val deleted: Boolean,
    val text: String?,
)
