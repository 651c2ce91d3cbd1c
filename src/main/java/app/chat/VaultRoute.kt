package app.chat

/** The VaultRoute page (mono://page link and navigation route). */
data object VaultRoute : ScreenKey
