package app.chat

/** A link to a chat (a bot's river); SuspendTask variant 9 opens [chatId] through SyncManager.openChat. */
class ChatLink(val chatId: String)
