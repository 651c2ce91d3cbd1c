package app.chat

/** The SeenMarker page (mono://page link and navigation route). */
data object SeenMarker : ScreenKey
