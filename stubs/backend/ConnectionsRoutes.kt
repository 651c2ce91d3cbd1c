// Stand-in for Mono's server (it can't be had): connections to outside services (the list, the market,
// adding one through a browser sign-in flow that comes back as mono://connections?…, tools on or off,
// impact, delete), external agents (list, asks, link, scopes, revoke) and the monthly portraits
// (list, one month, rewrite, delete, share).
package stubs.backend

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

class ConnectionsRoutes(private val backend: MonoBackend) : Routes {
    private val state get() = backend.state

    /** A service the market offers; [browser] ones are added through a sign-in flow. */
    class Service(val id: String, val name: String, val category: String, val browser: Boolean) {
        fun json(): JsonObject = obj("service" to id, "name" to name, "line" to "$name for your bots", "glyph" to name.take(1), "hex" to "#336699")
    }

    class Conn(val id: String, val account: Account, val service: Service) {
        val tools = linkedMapOf("read" to true, "write" to false)
        val history = ArrayList<JsonObject>()
        // GitHub's connection still needs the app installed on the repositories (the install page named in the app).
        fun json(): JsonObject = JsonObject(service.json() + obj("connection_id" to id, "state" to "ok", "since_ms" to 1L) +
            if (service.id == "github") obj("setup" to obj("what" to "Install the GitHub app on your repositories", "url" to GITHUB_INSTALL)) else obj())
    }

    companion object {
        const val GITHUB_INSTALL = "https://github.com/apps/vendor-app/installations/new"
    }

    class Flow(val id: String, val account: Account, val service: Service, val finish: String)

    class Agent(val id: String, val account: Account, val app: String) {
        var write = false
        var areas = listOf("notes")
        fun json(): JsonObject = obj("agent_id" to id, "app" to app, "host" to "$app.example", "can" to obj("read" to areas, "write" to write))
    }

    class Ask(val id: String, val account: Account, val app: String, val wants: List<String>)

    class Portrait(val month: String, val account: Account, var opening: String) {
        var shared: String? = null
        fun summary(): JsonObject = obj("month" to month, "first_line" to opening.lineSequence().first(), "short" to false, "written_at" to "$month-28")
        fun json(): JsonObject = JsonObject(summary() + obj("opening" to opening, "sections" to obj("threads" to listOf("work")), "signed" to "Mono"))
    }

    val services = listOf(Service("calendar", "Calendar", "time", false), Service("github", "GitHub", "code", true))
    val connections = LinkedHashMap<String, Conn>()
    val flows = LinkedHashMap<String, Flow>()
    val agents = LinkedHashMap<String, Agent>()
    val asks = LinkedHashMap<String, Ask>()
    val portraits = LinkedHashMap<String, Portrait>()

    // --- Calls for a test's own use ---

    /** The pending sign-in flow with [flowId]: the finish code the service's page hands back in the redirect. */
    fun finishCodeOf(flowId: String): String? = synchronized(backend.lock) { flows[flowId]?.finish }

    fun connectionsOf(email: String): List<Conn> = synchronized(backend.lock) {
        connections.values.filter { it.account === backend.accountByEmail(email) }
    }

    /** A test's own call: the agent [app] asks to read the account's notes; the account's stream tells of it (`agent.ask {ask_id, app}`). */
    fun addAsk(email: String, app: String): String = synchronized(backend.lock) {
        val id = Ask(state.newId("ask"), backend.accountByEmail(email)!!, app, listOf("notes")).also { asks[it.id] = it }.id
        backend.emit(email, "agent.ask", obj("ask_id" to id, "app" to app))
        id
    }

    fun addPortrait(email: String, month: String, opening: String) = synchronized(backend.lock) {
        portraits[month] = Portrait(month, backend.accountByEmail(email)!!, opening)
        backend.emit(email, "portrait", obj("month" to month))
    }

    /** A test's own call: [email]'s account connects [serviceId] elsewhere (another device); the account's stream tells of it (`connection`). */
    fun connect(email: String, serviceId: String): String = synchronized(backend.lock) {
        val conn = Conn(state.newId("conn"), backend.accountByEmail(email)!!, services.first { it.id == serviceId }).also { connections[it.id] = it }
        backend.emit(email, "connection", obj("connection_id" to conn.id))
        conn.id
    }

    override fun register(router: Router) {
        router.get("$API/connections") { c -> c.send(obj("connections" to mine(c).map { it.json() })) }
        router.get("$API/connections/market") { c ->
            val have = mine(c).associateBy { it.service.id }
            c.send(obj(
                "categories" to services.map { it.category }.distinct(),
                "entries" to services.map { JsonObject(it.json() + obj("category" to it.category, "connection_id" to have[it.id]?.id, "state" to have[it.id]?.let { "ok" })) },
                "for_you" to listOf(obj("service" to "calendar", "why" to "You plan your days here")),
                "count" to services.size,
            ))
        }
        router.get("$API/connections/{connectionId}") { c ->
            val conn = conn(c)
            c.send(JsonObject(conn.json() + obj(
                "tools" to conn.tools.map { (tool, on) -> obj("tool" to tool, "line" to "Can $tool", "kind" to if (tool == "read") "reads" else "writes", "on" to on) },
                "history" to conn.history,
            )))
        }
        // POST …/connections {service}: a service that needs no browser connects at once; else a sign-in flow.
        router.post("$API/connections") { c ->
            val service = services.firstOrNull { it.id == c.body().str("service") } ?: throw Fail(404, "SERVICE_NOT_FOUND")
            c.send(connectOrFlow(c, service))
        }
        router.post("$API/connections/{connectionIdOrSlug}/sign-in") { c ->
            val key = c.param("connectionIdOrSlug")
            val service = connections[key]?.takeIf { it.account === c.account }?.service
                ?: services.firstOrNull { it.id == key } ?: throw Fail(404, "NOT_FOUND")
            c.send(newFlow(c, service))
        }
        // POST …/connections/flows/{flowId}/finish {finish}: the code from the redirect must match the flow's.
        router.post("$API/connections/flows/{flowId}/finish") { c ->
            val flow = flows[c.param("flowId")]?.takeIf { it.account === c.account } ?: throw Fail(404, "FLOW_NOT_FOUND")
            if (c.body().str("finish") != flow.finish) throw Fail(400, "FINISH_INVALID")
            flows.remove(flow.id)
            connections.values.removeAll { it.account === flow.account && it.service === flow.service }
            Conn(state.newId("conn"), flow.account, flow.service).also { connections[it.id] = it }
            c.send(obj("result" to "ok"))
        }
        router.put("$API/connections/{connectionId}/tools") { c ->
            val conn = conn(c)
            c.body().obj("switches")?.forEach { (tool, on) -> if (tool in conn.tools) conn.tools[tool] = (on as JsonPrimitive).content == "true" }
            c.send(obj("tools" to conn.tools))
        }
        router.get("$API/connections/{connectionId}/impact") { c ->
            val conn = conn(c)
            c.send(obj("line" to "Removing ${conn.service.name} stops ${conn.tools.count { it.value }} tools"))
        }
        router.delete("$API/connections/{connectionId}") { c -> connections.remove(conn(c).id) }

        router.get("$API/brain/agents") { c ->
            c.send(obj(
                "agents" to agents.values.filter { it.account === c.account }.map { it.json() },
                "asks" to asks.values.filter { it.account === c.account }.map { obj("ask_id" to it.id, "app" to it.app, "host" to "${it.app}.example", "wants" to it.wants) },
                "places" to places(),
            ))
        }
        // POST …/brain/agents/asks/{askId} {allow, write?, areas?}: an allowed ask becomes a linked agent.
        router.post("$API/brain/agents/asks/{askId}") { c ->
            val ask = asks[c.param("askId")]?.takeIf { it.account === c.account } ?: throw Fail(404, "ASK_NOT_FOUND")
            val body = c.body()
            asks.remove(ask.id)
            if (body.bool("allow") == true) {
                val agent = Agent(state.newId("agent"), c.account, ask.app)
                agent.write = body.bool("write") ?: false
                agent.areas = body.arr("areas")?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull } ?: ask.wants
                agents[agent.id] = agent
            }
        }
        router.post("$API/brain/agents/{agentId}/revoke") { c -> agents.remove(agent(c).id) }
        router.put("$API/brain/agents/{agentId}") { c ->
            val agent = agent(c)
            val body = c.body()
            body.bool("write")?.let { agent.write = it }
            body.arr("areas")?.let { a -> agent.areas = a.mapNotNull { (it as? JsonPrimitive)?.contentOrNull } }
        }
        router.post("$API/brain/agents/link") { c ->
            c.send(obj("link" to "https://link.example/agents/${state.secret().take(12)}", "expires_ms" to System.currentTimeMillis() + 600_000L, "places" to places()))
        }

        router.get("$API/brain/portraits") { c ->
            c.send(obj("portraits" to portraits.values.filter { it.account === c.account }.sortedByDescending { it.month }.map { it.summary() }))
        }
        router.get("$API/brain/portraits/{month}") { c -> c.send(portrait(c).json()) }
        // POST …/portraits/{month}/rewrite {how: correct|again|shorter, note?}: writes the month again.
        router.post("$API/portraits/{month}/rewrite") { c ->
            val p = portrait(c)
            val body = c.body()
            p.opening = when (body.str("how")) {
                "correct" -> "Rewritten: " + (body.str("note") ?: "")
                "shorter" -> p.opening.lineSequence().first()
                "again" -> "Written again: " + p.opening
                else -> throw Fail(400, "HOW_INVALID")
            }
            c.send(obj("written" to true))
        }
        router.delete("$API/brain/portraits/{month}") { c -> portraits.remove(portrait(c).month) }
        router.post("$API/brain/portraits/{month}/share") { c ->
            val p = portrait(c)
            p.shared = "https://pages.example/p/${state.secret().take(12)}"
            c.send(obj("url" to p.shared))
        }
    }

    private fun mine(c: Call): List<Conn> = connections.values.filter { it.account === c.account }

    private fun conn(c: Call): Conn =
        connections[c.param("connectionId")]?.takeIf { it.account === c.account } ?: throw Fail(404, "CONNECTION_NOT_FOUND")

    private fun agent(c: Call): Agent =
        agents[c.param("agentId")]?.takeIf { it.account === c.account } ?: throw Fail(404, "AGENT_NOT_FOUND")

    private fun portrait(c: Call): Portrait =
        portraits[c.param("month")]?.takeIf { it.account === c.account } ?: throw Fail(404, "PORTRAIT_NOT_FOUND")

    private fun connectOrFlow(c: Call, service: Service): JsonObject {
        if (service.browser) return newFlow(c, service)
        val conn = Conn(state.newId("conn"), c.account, service).also { connections[it.id] = it }
        return obj("connection" to conn.json())
    }

    private fun newFlow(c: Call, service: Service): JsonObject {
        val flow = Flow(state.newId("flow"), c.account, service, state.secret().take(16))
        flows[flow.id] = flow
        return obj("flow_id" to flow.id, "authorize_url" to "${backend.url}/oauth/${service.id}?flow=${flow.id}")
    }

    private fun places() = listOf(obj("app" to "desktop", "name" to "Desktop agent", "glyph" to "D", "how" to "Paste the link", "listed" to true))
}
