package app.chat

/** The terms page (drawer). */
data object Terms : ScreenKey
