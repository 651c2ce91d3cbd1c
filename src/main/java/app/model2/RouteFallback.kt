package app.model2

/**
 * AppEvent naming the route moved from and to, with a reason.
 */
data class RouteFallback(
    val fromRoute: String,
    val toRoute: String,
    val reason: String,
    val line: String?,
) : AppEvent()
