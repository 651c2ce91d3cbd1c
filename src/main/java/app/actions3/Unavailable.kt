package app.actions3

import app.listen.ListenState

/** Listening is unavailable for the talk. */
data class Unavailable(val talkId: String) : ListenState()
