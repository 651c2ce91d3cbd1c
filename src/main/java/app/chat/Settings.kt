package app.chat

/** The settings page (drawer). */
data object Settings : ScreenKey
