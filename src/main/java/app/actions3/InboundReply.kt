package app.actions3

/** The inbound message a reply in the composer answers. */
data class InboundReply(val originalId: String)
