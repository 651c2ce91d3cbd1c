package app.actions3

import app.listen.ListenState

/** The talk cannot be listened to. */
data class NotListenable(val talkId: String) : ListenState()
