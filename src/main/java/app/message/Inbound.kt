package app.message

/** A push about an inbound original (message, mail, call). */
data class Inbound(val originalId: String) : Route(), app.chat.ScreenKey
