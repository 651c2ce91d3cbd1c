package app.chat

/** The FilesRoute page (mono://page link and navigation route). */
data object FilesRoute : ScreenKey
