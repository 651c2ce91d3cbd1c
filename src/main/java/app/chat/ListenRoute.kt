package app.chat

/** The listen pane of live call [talkId] (opened from the correspondence hub's live calls). */
data class ListenRoute(val talkId: String) : ScreenKey
