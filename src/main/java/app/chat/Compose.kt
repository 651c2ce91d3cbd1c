package app.chat

/** The compose page: a new message to a bot (drawer Compose). */
data object Compose : ScreenKey
