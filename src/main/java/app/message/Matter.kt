/*
 * A Route variant holding a matter id and an optional bot.
 */
package app.message

data class Matter(
    val matterId: String, val bot: String?
) : Route()
