package app.chat

/** The FilesDeletedRoute page (mono://page link and navigation route). */
data object FilesDeletedRoute : ScreenKey
