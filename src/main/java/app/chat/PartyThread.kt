package app.chat

/** The message thread with one party. */
data class PartyThread(val id: String) : ScreenKey
