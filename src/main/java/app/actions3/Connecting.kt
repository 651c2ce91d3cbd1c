package app.actions3

import app.listen.ListenState

/** The listen pane is connecting to the live call [talkId]. */
data class Connecting(val talkId: String) : ListenState()
