package app.chat

/** The DoingRoute page (mono://page link and navigation route). */
data object DoingRoute : ScreenKey
