package app.listen

/**
 * What the listen pane shows for a live call (ListenUiState.state): [Idle] until a call is chosen, then
 * app.actions3.Connecting, ListeningKey (listening), Unavailable or NotListenable for that call's talk id.
 */
abstract class ListenState {
    /** No call is being listened to. */
    object Idle : ListenState()
}
