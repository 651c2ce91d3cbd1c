package app.model2

/**
 * goal and outcome may each be null.
 */
data class WebSeen(
    val originalId: String,
    val goal: String?,
    val outcome: String?,
) {
    /**
     * An empty companion still lets extensions be called as WebSeen.name.
     */
    companion object
}
