/*
 * Route to an ask that also serves as a chat ScreenKey; two instances are equal exactly when both
 * askId and bot match.
 */
package app.message

class AskRoute(
    val askId: String,
    val bot: String?,
) : Route(), app.chat.ScreenKey {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AskRoute) return false

        if (askId != other.askId) return false
        if (bot != other.bot) return false

        return true
    }

    override fun hashCode(): Int {
        var result = askId.hashCode()
        // A null bot adds 0, so then only askId shapes the hash.
        result = 31 * result + (bot?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "Ask(askId=$askId, bot=$bot)"
}
