package app.chat

/** The CorrespondenceRoute page (mono://page link and navigation route). */
data object CorrespondenceRoute : ScreenKey
