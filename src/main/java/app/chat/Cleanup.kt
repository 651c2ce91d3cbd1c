package app.chat

/** The cleanup page that drawItem draws. */
data object Cleanup : ScreenKey
