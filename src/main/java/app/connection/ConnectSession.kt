package app.connection

// A page's connect step as ComposeTask's runComposeSession drives it.

/** Connecting failed with the server's [message]. */
data class LoadError(val message: String) : AuthState

/** The service a connect step adds: its [info] as the market shows it. */
class SessionItem(@JvmField val info: ServiceInfo)

/** What the connections repository holds once a connect has gone through. */
typealias SessionState = ConnectionsState

/** Connecting services through [repository]: [load] adds one, [loadState] is the repository's lists after it. */
class ChatSession(private val repository: ConnectionRepository) {
    suspend fun load(serviceId: String): AuthState = repository.createConnection(serviceId) as AuthState

    fun loadState(): SessionState = repository.state.value
}
