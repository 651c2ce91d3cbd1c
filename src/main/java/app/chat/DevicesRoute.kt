package app.chat

/** The DevicesRoute page (mono://page link and navigation route). */
data object DevicesRoute : ScreenKey
