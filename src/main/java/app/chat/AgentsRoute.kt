package app.chat

/** The AgentsRoute page (mono://page link and navigation route). */
data object AgentsRoute : ScreenKey
