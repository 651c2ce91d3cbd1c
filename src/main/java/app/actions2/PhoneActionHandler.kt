package app.actions2

import app.card.CardSession

/**
 * The suspended actions launched by [case]. Case 4: an app card's session fell back (for [arg], the reason);
 * the card then offers to reconnect, which resets the session.
 */
internal class PhoneActionHandler(private val target: Any?, private val arg: Any?, private val case: Int) {
    suspend fun handleAction(input: Any?): Any? = when (case) {
        4 -> {
            val session = target as CardSession
            val state = session.stateFlow
            state.value = state.value.copy(needsReconnect = true)
            android.util.Log.i("CardSession", "fallback: $arg")
        }
        else -> throw IllegalArgumentException("case $case")
    }
}
