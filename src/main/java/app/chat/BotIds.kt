package app.chat

/** A bot as a bot list offers it to pick (ActionDispatcher2 case 0): its [id] and the [title] it shows. */
data class BotIds(val id: String, val title: String)
