package app.chat

/** The tokens page that drawItem draws. */
data object Tokens : ScreenKey
