package app.chat

/** The reader page that drawItem draws. */
data object Reader : ScreenKey
