package app.chat

/** The NumberRoute page (mono://page link and navigation route). */
data object NumberRoute : ScreenKey
