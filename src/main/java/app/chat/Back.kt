package app.chat

/** A drawer item that goes back one page. */
data object Back : ScreenKey
