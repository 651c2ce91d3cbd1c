package app.actions3

/** The phone calls Mono is on now, and each one's state by talk id: "talking", "transferred" (to your phone) or "ended". */
data class LiveCallsState(
    val calls: List<LiveCall> = emptyList(),
    val states: Map<String, String> = emptyMap(),
) {
    companion object {
        /** [state] with [states] in place of its own. */
        @JvmStatic
        fun withStates(state: LiveCallsState, states: Map<String, String>): LiveCallsState = state.copy(states = states)
    }
}
