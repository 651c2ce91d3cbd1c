/*
 * Route to a takeover by id, with an optional bot and an isCode flag; two instances are equal only
 * when all three match.
 */
package app.message

class TakeoverRoute(
    val takeoverId: String,
    val bot: String?,
    val isCode: Boolean,
) : Route() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TakeoverRoute) return false

        if (takeoverId != other.takeoverId) return false
        if (isCode != other.isCode) return false
        if (bot != other.bot) return false

        return true
    }

    override fun hashCode(): Int {
        var result = takeoverId.hashCode()
        // Hashing folds in isCode before bot, matching the order of comparison rather than the
        // constructor order.
        result = 31 * result + isCode.hashCode()
        result = 31 * result + (bot?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "Takeover(takeoverId=$takeoverId, isCode=$isCode, bot=$bot)"
}
