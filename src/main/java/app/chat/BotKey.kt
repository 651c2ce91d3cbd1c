package app.chat

/** A bot's river as a route key (SubmitAction makes it the active key before the bot's river loads). */
data class BotKey(val id: String) : ScreenKey
