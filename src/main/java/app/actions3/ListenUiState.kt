package app.actions3

import app.listen.ListenState

/** The listen pane's state and its current level. */
data class ListenUiState(
    val state: ListenState,
    val level: Float = 0f,
) {
    /** True when the state belongs to the given talk. */
    fun matchesTalkId(talkId: String): Boolean = when (state) {
        is Connecting -> state.talkId == talkId
        is ListeningKey -> state.talkId == talkId
        else -> false
    }
}
