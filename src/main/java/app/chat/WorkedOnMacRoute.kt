package app.chat

/** The WorkedOnMacRoute page (mono://page link and navigation route). */
data object WorkedOnMacRoute : ScreenKey
