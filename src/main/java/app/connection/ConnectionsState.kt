/*
 * Immutable snapshot of connection-page data; connections stays null until set, while the lists
 * default to empty and agentLinkUntilMs to zero.
 */
package app.connection

data class ConnectionsState(
    val connections: List<Connection>? = null,
    val agents: List<AgentState> = emptyList(),
    val asks: List<AgentAsk> = emptyList(),
    val places: List<AgentPlace> = emptyList(),
    val market: Market? = null,
    val agentLink: String? = null,
    /** Time in ms until which [agentLink] holds. */
    val agentLinkUntilMs: Long = 0L,
    val offline: Boolean = false,
)
