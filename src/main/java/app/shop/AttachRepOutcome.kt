package app.shop

/**
 * Result of attaching a rep.
 */
data class AttachRepOutcome(
    val outcome: String,
    val topLine: String?,
    val syncState: String?,
)
