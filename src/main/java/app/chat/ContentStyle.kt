package app.chat

/** How an opened source is shown: in full when [isOn], else as its summary. */
data class ContentStyle(val isOn: Boolean)
