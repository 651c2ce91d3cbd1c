package app.model

/** A long-running watch with its state, goal and next due time. */
data class Follow(
    val followId: String,
    val matterId: String?,
    val state: String,
    val goal: String?,
    val nextDueMs: Long?,
    val urgency: String?,
) {
    /**
     * The empty companion lets extension functions be called as Follow.name(...).
     */
    companion object
}
