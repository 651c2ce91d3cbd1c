package app.chat

/** The ShelfRoute page (mono://page link and navigation route). */
data object ShelfRoute : ScreenKey
