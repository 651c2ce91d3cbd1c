/*
 * Event holding a phase, minutes left, optional return time and line.
 */
package app.model2

data class Eta(
    val phase: String,
    val etaMinutes: Int,
    val backAtMs: Long?,
    val line: String?
) : AppEvent()
