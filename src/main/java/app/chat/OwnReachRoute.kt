package app.chat

/** How you are reached: your Mono number and mail, and the contact details you gave (opened from About you). */
data object OwnReachRoute : ScreenKey
