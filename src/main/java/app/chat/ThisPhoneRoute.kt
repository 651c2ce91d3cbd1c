package app.chat

/** The ThisPhoneRoute page (mono://page link and navigation route). */
data object ThisPhoneRoute : ScreenKey
