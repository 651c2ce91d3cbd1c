package app.chat

/** The inbox page (drawer Inbox). */
data object Inbox : ScreenKey
