package app.message

/** A push about an agent's question. */
data class AgentAsk(val askId: String) : Route()
