package app.chat

/** The PortraitsRoute page (mono://page link and navigation route). */
data object PortraitsRoute : ScreenKey
