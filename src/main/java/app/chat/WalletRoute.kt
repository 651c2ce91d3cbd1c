package app.chat

/** The WalletRoute page (mono://page link and navigation route). */
data object WalletRoute : ScreenKey
