// Stand-in for Mono's server (it can't be had): the app cards of connections. A connection's app (a test's own
// call: addApp) serves its UI resource (`ui://…` HTML) and answers its tools; a card queued by a test's own call
// (queueCard) comes with the bot's next turn, in the turn's events.app_cards.
package stubs.backend

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

class CardRoutes(private val backend: MonoBackend) : Routes {
    /** A connection's app: its UI [html] at [uri], its [tools] by name (arguments in, result out). */
    class App(val account: Account, val connectionId: String, val service: String, val uri: String, val html: String,
              val csp: JsonObject, val tools: Map<String, (JsonElement) -> JsonObject>)

    private val apps = HashMap<String, App>()
    private val queuedCards = ArrayDeque<JsonObject>()
    private val cards = HashMap<String, JsonObject>()

    /** The fallbacks the app reported for its cards: (card id, reason). */
    val fallbacks = ArrayList<Pair<String, String?>>()

    /** The tool calls the apps answered: (connection id, tool name, arguments). */
    val calls = ArrayList<Triple<String, String, JsonElement>>()

    /** A test's own call: [email]'s connection [connectionId] has an app with a UI page and tools. */
    fun addApp(email: String, connectionId: String, service: String, uri: String, html: String, csp: JsonObject,
               tools: Map<String, (JsonElement) -> JsonObject>) = synchronized(backend.lock) {
        apps[connectionId] = App(backend.accountByEmail(email) ?: error("no account $email"), connectionId, service, uri, html, csp, tools)
    }

    /** A test's own call: the bot's next turn shows the card of [connectionId]'s app, made by its tool [toolName]. */
    fun queueCard(connectionId: String, toolName: String, arguments: JsonObject, fallback: String): String = synchronized(backend.lock) {
        val app = apps.getValue(connectionId)
        val result = app.tools.getValue(toolName)(arguments)
        val id = backend.state.newId("card")
        val card = obj(
            "card_id" to id, "connection_id" to connectionId, "service" to app.service, "name" to app.service,
            "resource" to obj("uri" to app.uri, "version" to "1"), "ui" to obj("csp" to app.csp),
            "tool" to obj("name" to toolName, "arguments" to arguments), "result" to result,
            "fallback" to fallback, "at_ms" to System.currentTimeMillis(),
        )
        queuedCards.addLast(card)
        cards[id] = card
        id
    }

    /** The cards the next turn carries (taken once). */
    fun takeCards(): List<JsonObject> = queuedCards.toList().also { queuedCards.clear() }

    private fun app(c: Call): App = apps[c.param("connectionId")]?.takeIf { it.account === c.account } ?: throw Fail(404, "NOT_FOUND")

    private fun card(c: Call): JsonObject = cards[c.param("cardId")]
        ?.takeIf { apps[it.str("connection_id")]?.account === c.account } ?: throw Fail(404, "NOT_FOUND")

    override fun register(router: Router) {
        // GET …/cards/{id}/app: the app card as the turn gave it.
        router.get("$API/cards/{cardId}/app") { c -> c.send(card(c)) }
        // POST …/cards/{id}/pay-fallback {reason}: the card fell back; the answer is the card's fallback text.
        router.post("$API/cards/{cardId}/pay-fallback") { c ->
            val card = card(c)
            fallbacks += (card.str("card_id").orEmpty() to c.body().str("reason"))
            c.send(obj("posted" to true, "text" to card.str("fallback").orEmpty()))
        }
        // POST …/connections/{id}/ui/read {uri}: the resource as MCP's resources/read answers it.
        router.post("$API/connections/{connectionId}/ui/read") { c ->
            val app = app(c)
            val uri = c.body().str("uri")
            if (uri != app.uri) throw Fail(404, "RESOURCE_NOT_FOUND")
            c.send(obj("contents" to listOf(obj("uri" to uri, "mimeType" to "text/html;profile=mcp-app", "text" to app.html))))
        }
        // POST …/connections/{id}/ui/call {name, arguments}: the tool's result.
        router.post("$API/connections/{connectionId}/ui/call") { c ->
            val app = app(c)
            val body = c.body()
            val name = body.str("name").orEmpty()
            val tool = app.tools[name] ?: throw Fail(404, "TOOL_NOT_FOUND")
            val arguments = body["arguments"] ?: JsonObject(emptyMap())
            calls += Triple(app.connectionId, name, arguments)
            c.send(tool(arguments))
        }
    }
}
