package app.chat

/** The TastesRoute page (mono://page link and navigation route). */
data object TastesRoute : ScreenKey
