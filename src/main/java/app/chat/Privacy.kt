package app.chat

/** The privacy page (drawer). */
data object Privacy : ScreenKey
