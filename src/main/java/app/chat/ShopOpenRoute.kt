package app.chat

/** The ShopOpenRoute page (mono://page link and navigation route). */
data object ShopOpenRoute : ScreenKey
