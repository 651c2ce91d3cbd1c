/*
 * Runs one repository action when invoked: callResult 0 links an agent, and any other value
 * refreshes agents.
 */
package app.connection

internal class ConnectionRefresher(
    val refresher: ConnectionRepository,
    private val callResult: Int,
) {
    suspend operator fun invoke() {
        when (callResult) {
            0 -> refresher.linkAgent()
            else -> refresher.refreshAgents()
        }
    }
}
