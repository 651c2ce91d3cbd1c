package app.model

/**
 * A quoted text and who it is from.
 */
data class Quote(
    val from: String,
    val text: String,
)
