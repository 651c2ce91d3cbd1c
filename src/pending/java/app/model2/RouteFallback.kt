package app.model2

/**
 * ChatEvent naming the route moved from and to, with a reason.
 */
data class RouteFallback(
    val fromRoute: String,
    val toRoute: String,
    val reason: String,
    val line: String?,
) : ChatEvent()
