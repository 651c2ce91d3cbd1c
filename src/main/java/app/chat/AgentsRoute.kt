package app.chat

/** The agents page (mono://page/agents): the gate's agent-link step (linked agents, their asks, a new link), which drawItem draws. */
@JvmField
val AgentsRoute: ScreenKey = Gate(GateAgentLink)
