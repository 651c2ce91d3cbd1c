package app.chat

/** The MonthRoute page (mono://page link and navigation route). */
data object MonthRoute : ScreenKey
