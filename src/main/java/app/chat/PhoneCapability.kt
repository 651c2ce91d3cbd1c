package app.chat

/** One capability of this phone (mono://page/this-phone/<cap>). */
data class PhoneCapability(val sense: String) : ScreenKey
