package app.chat

/** The TakeRoute page (mono://page link and navigation route). */
data object TakeRoute : ScreenKey
