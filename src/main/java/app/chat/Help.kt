package app.chat

/** The help page (drawer). */
data object Help : ScreenKey
