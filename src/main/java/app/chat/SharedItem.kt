package app.chat

/** The shared-item sheet page that drawItem draws. */
data object SharedItem : ScreenKey
