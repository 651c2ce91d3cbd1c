package app.actions3

/** What plays a live call's audio in the listen pane; [release] stops it and frees it. */
interface ListenPlayer {
    fun release()
}
