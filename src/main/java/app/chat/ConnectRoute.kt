package app.chat

/** The ConnectRoute page (mono://page link and navigation route). */
data object ConnectRoute : ScreenKey
