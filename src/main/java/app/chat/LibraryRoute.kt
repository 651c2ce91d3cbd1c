package app.chat

/** The LibraryRoute page (mono://page link and navigation route). */
data object LibraryRoute : ScreenKey
