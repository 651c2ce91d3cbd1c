package app.chat

/** The feedback page (drawer). */
data object Feedback : ScreenKey
