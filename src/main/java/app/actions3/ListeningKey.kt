package app.actions3

import app.listen.ListenState

/** The listen pane is playing the live call [talkId]. */
data class ListeningKey(val talkId: String) : ListenState()
