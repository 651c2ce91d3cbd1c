package app.chat

/** The LastRoute page (mono://page link and navigation route). */
data object LastRoute : ScreenKey
