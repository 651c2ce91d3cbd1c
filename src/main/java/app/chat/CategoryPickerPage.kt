package app.chat

/** The category picker page that drawItem draws. */
data object CategoryPickerPage : ScreenKey
