package app.chat

/** The ConnectionsRoute page (mono://page link and navigation route). */
data object ConnectionsRoute : ScreenKey
