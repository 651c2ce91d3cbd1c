package app.connection

// The connection models ConnectionParser, ServiceParser, AgentStateParser and ConnectionRepository build
// (the parsers name their fields: connection_id, service, can.read, …).

/** An outside service as the market and a connection show it; [glyph] falls back to the id's first letter. */
data class ServiceInfo(
    @JvmField val service: String,
    @JvmField val name: String,
    @JvmField val line: String,
    @JvmField val glyph: String,
    @JvmField val hex: String,
    @JvmField val icon: String?,
)

/** One of the user's connections; [state] is "ok" unless the server says otherwise, [setup] a step still to do. */
data class Connection(
    @JvmField val connectionId: String,
    @JvmField val service: ServiceInfo,
    @JvmField val state: String,
    @JvmField val setup: ConnectionSetup?,
    @JvmField val summary: String,
    @JvmField val usedBy: List<String>,
    @JvmField val lastUsedMs: Long?,
    @JvmField val sinceMs: Long?,
    @JvmField val troubleSinceMs: Long?,
)

/** An external agent linked to the brain: the [areas] it may read and whether it may [write]. */
data class AgentState(
    @JvmField val agentId: String,
    @JvmField val app: String,
    @JvmField val host: String,
    @JvmField val areas: List<String>,
    @JvmField val write: Boolean,
    @JvmField val sinceMs: Long?,
    @JvmField val lastSeenMs: Long?,
    @JvmField val visitsThisMonth: Int,
    @JvmField val wrote: List<Wrote>,
)

/** A market entry: the service, its category and, once connected, the user's connection. */
data class DraftRef(val service: ServiceInfo, val category: String, val connectionId: String?, val state: String?)

/** A service suggested to the user, with the reason and where the hint came [from]. */
data class ForYouItem(val service: String, val why: String, val from: String?)

/** What getConnection gives: [Found], [FailedState] or [LinearPoint]. */
interface AuthResult

/** The server no longer has the connection (404). */
object LinearPoint : AuthResult

/** What adding a connection or signing in to one gives: [NeedsBrowser], [LoadSuccess], [LoadEmpty] or [LoadPending]. */
interface AuthState

/** Connected at once; the new connection's id when the server gave one. */
data class LoadSuccess(val connectionId: String?) : AuthState

/** The service can't sign in now (SERVICE_SIGN_IN_UNAVAILABLE, SERVICE_NOT_ANSWERING). */
object LoadEmpty : AuthState

/** Any other failure; the user may try again. */
object LoadPending : AuthState

/** The companion ConnectionSetup holds (ConnectionSetup.Companion); no caller uses a member of it. */
class AuthSetupFactory
