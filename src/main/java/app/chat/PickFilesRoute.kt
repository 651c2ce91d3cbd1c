package app.chat

/** The PickFilesRoute page (mono://page link and navigation route). */
data object PickFilesRoute : ScreenKey
