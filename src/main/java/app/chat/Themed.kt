package app.chat

/** The theme page that drawItem draws. */
data object Themed : ScreenKey
