package app.chat

/** The FilesArchiveRoute page (mono://page link and navigation route). */
data object FilesArchiveRoute : ScreenKey
