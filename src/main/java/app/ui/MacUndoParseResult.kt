package app.ui

/**
 * Every field defaults to null or empty, so callers set only what applies.
 */
data class MacUndoParseResult(
    val topError: String? = null,
    val succeededIds: Set<String> = emptySet(),
    val failures: Map<String, String> = emptyMap(),
)
