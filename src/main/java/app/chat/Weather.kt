/*
 * Pairs one weather line with a city that may be null.
 */
package app.chat

internal data class Weather(
    val city: String?,
    val line: String
)
