package chat

/** A group room the chat list shows beside the bots' rivers, known by its [slug]; a room is no shop's chat. */
data class Room(val slug: String)
