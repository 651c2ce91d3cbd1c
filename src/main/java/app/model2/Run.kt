package app.model2

/**
 * AppEvent carrying a run id. The other two fields may be null.
 */
data class Run(
    val runId: String,
    val matterId: String?,
    val backgroundLine: String?,
) : AppEvent()
