package app.chat

/** The reply line that a streamed turn builds (LoadContinuation keeps it across a suspension). */
class ChatMessage(val lineId: String)
