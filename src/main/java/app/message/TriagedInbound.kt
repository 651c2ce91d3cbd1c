package app.message

/** A push about an inbound original a bot has already triaged. */
data class TriagedInbound(val bot: String, val exchange: String?, val originalId: String) : Route(), app.chat.ScreenKey
