/*
 * A Route holding an optional run id and bot, equal only when both match; unlike AskRoute it is
 * not a ScreenKey.
 */
package app.message

class RiverRoute(
    val runId: String?,
    val bot: String?,
) : Route() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RiverRoute) return false

        if (runId != other.runId) return false
        if (bot != other.bot) return false

        return true
    }

    override fun hashCode(): Int {
        // Both fields may be null, and then the hash is 0.
        var result = runId?.hashCode() ?: 0
        result = 31 * result + (bot?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "River(runId=$runId, bot=$bot)"
}
