/*
 * Keeps the connections screen's state in one StateFlow, starting from the replies saved by
 * earlier fetches in the JSON file store and then replacing parts of it with each server reply.
 * Refreshes of the connection and agent lists write the raw reply back to the store before parsing
 * it, so the next start shows the latest saved list. Connecting a service either finishes at once
 * or starts a browser flow whose id waits in pendingFlowId until handleRedirect gets the matching
 * app redirect and finishes it. Several mutating calls ignore request failures and then reload the
 * affected list, so the state follows what the server reports.
 */
package app.connection

import app.files.JsonFileStore
import app.model2.ApiClient
import app.model2.ApiError
import app.model2.HttpMethod
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import java.net.URI
import java.net.URLDecoder
import java.util.Locale

class ConnectionRepository(
    private val client: ApiClient,
    private val payload: JsonFileStore,
) {
    /**
     * Built from the stored files before any request is made, so collectors of state get the last
     * saved lists at once, even with no network.
     */
    private val stateHolder = MutableStateFlow(initialState(payload))

    val state: StateFlow<ConnectionsState> = stateHolder.asStateFlow()

    /**
     * Written by parseConnectResult and read and cleared by handleRedirect, which may run on
     * different threads. Only one flow id is held, so a second connect that needs the browser
     * replaces the first one's id.
     */
    @Volatile
    private var pendingFlowId: String? = null

    /**
     * One refresh of the lists at a time, each answer written before the next request goes out: a list fetched
     * earlier (a connect's own reload, say) never overwrites one fetched later (the page's reload on coming back).
     */
    private val refreshing = Mutex()

    /** The same for the agents' list, which [refreshConnections] also reloads while it holds [refreshing]. */
    private val refreshingAgents = Mutex()

    /**
     * Kotlin's Mutex is not reentrant. This works because refreshAgents takes the other lock, but
     * calling refreshConnections or refreshMarket from inside a refreshing block would suspend
     * forever.
     */
    suspend fun refreshConnections() = refreshing.withLock {
        try {
            val obj = client.request(
                method = HttpMethod.GET,
                path = "/api/mono/v1/connections",
                query = localeParams(),
            )
            // Saved before parsing, so the file holds the server's full reply even if some entries
            // fail to parse.
            payload.writeJsonFile("connections", obj)
            val list = obj["connections"]
                .objects { ConnectionParser.parse(it) } ?: emptyList()
            stateHolder.value = stateHolder.value.copy(connections = list, offline = false)
        } catch (e: Exception) {
            // Any failure keeps the previous connections and only raises the offline flag.
            stateHolder.value = stateHolder.value.copy(offline = true)
        }
        // Called outside the try, so the agents' list is reloaded even when the connections
        // request failed.
        refreshAgents()
    }

    suspend fun refreshAgents() = refreshingAgents.withLock {
        // A failed request returns early and leaves both the state and the stored file unchanged.
        val obj = runCatching {
            client.request(
                method = HttpMethod.GET,
                path = "/api/mono/v1/brain/agents",
                query = localeParams(),
            )
        }.getOrNull() ?: return@withLock
        payload.writeJsonFile("connections_agents", obj)
        stateHolder.value = stateHolder.value.copy(
            agents = obj["agents"].objects { AgentStateParser.parseAgentState(it) } ?: emptyList(),
            asks = obj["asks"].objects { AgentAskParser.parseAgentAsk(it) } ?: emptyList(),
            places = obj["places"].objects { AgentPlaceParser.parseAgentPlace(it) } ?: stateHolder.value.places,
        )
    }

    /**
     * Takes the same lock as refreshConnections, so a market reload and a connections reload never
     * overlap.
     */
    suspend fun refreshMarket(): Market? = refreshing.withLock {
        val obj = runCatching {
            client.request(
                method = HttpMethod.GET,
                path = "/api/mono/v1/connections/market",
                query = localeParams(),
            )
        }.getOrNull() ?: return@withLock null
        val market = Market(
            (obj["categories"] as? JsonArray)?.mapNotNull { it.asStringValue() } ?: emptyList(),
            obj["entries"].objects { parseMarketEntry(it) } ?: emptyList(),
            obj["for_you"].objects { parseForYou(it) } ?: emptyList(),
            obj["count"].asIntValue() ?: 0,
        )
        stateHolder.value = stateHolder.value.copy(market = market)
        market
    }

    suspend fun getConnection(connectionId: String): Any {
        return try {
            val obj = client.request(
                method = HttpMethod.GET,
                path = "/api/mono/v1/connections/$connectionId",
                query = localeParams(),
            )
            // A reply the parser can't turn into a connection is reported as FailedState, the same
            // as a network failure.
            val connection = ConnectionParser.parse(obj) ?: return FailedState.INSTANCE
            val tools = obj["tools"].objects { parseTool(it) } ?: emptyList()
            val history = obj["history"].objects { parseUse(it) } ?: emptyList()
            Found(connection, tools, history)
        } catch (e: ApiError) {
            // Catch clauses are tried in order, so a 404 gives LinearPoint and every other
            // ApiError or exception gives FailedState.INSTANCE.
            if (e.status == 404) LinearPoint else FailedState.INSTANCE
        } catch (e: Exception) {
            FailedState.INSTANCE
        }
    }

    suspend fun createConnection(serviceId: String): Any {
        return try {
            val obj = client.request(
                method = HttpMethod.POST,
                path = "/api/mono/v1/connections",
                body = buildJsonObject { put("service", serviceId) },
            )
            parseConnectResult(obj)
        } catch (e: ApiError) {
            // Only the two codes in unavailableCodes give LoadEmpty. Any other API error, and any
            // other exception, gives LoadPending.
            if (e.code in unavailableCodes) LoadEmpty else LoadPending
        } catch (e: Exception) {
            LoadPending
        }
    }

    /**
     * Sends an empty JSON object and maps the reply and its errors exactly as createConnection
     * does.
     */
    suspend fun signIn(connectionIdOrSlug: String): Any {
        return try {
            val obj = client.request(
                method = HttpMethod.POST,
                path = "/api/mono/v1/connections/$connectionIdOrSlug/sign-in",
                body = JsonObject(emptyMap()),
            )
            parseConnectResult(obj)
        } catch (e: ApiError) {
            if (e.code in unavailableCodes) LoadEmpty else LoadPending
        } catch (e: Exception) {
            LoadPending
        }
    }

    suspend fun handleRedirect(uri: String): Boolean {
        val parsed = runCatching { URI(uri) }.getOrNull() ?: return false
        if (parsed.scheme != "mono" || parsed.host != "connections") return false
        val params = parseQuery(parsed.rawQuery)
        if (params["result"] != "ready") return false
        val finish = params["finish"] ?: return false
        val flowId = pendingFlowId ?: return false
        val returnedFlowId = params["flow_id"]
        // flow_id may be missing from the redirect. If it is present, it must equal the pending
        // id, otherwise the redirect is ignored.
        if (returnedFlowId != null && returnedFlowId != flowId) return false
        // Cleared before the finish request, so a second copy of the same redirect is rejected
        // even if this finish call then fails.
        pendingFlowId = null
        val bodyObj = buildJsonObject { put("finish", finish) }
        val response = runCatching {
            client.request(
                method = HttpMethod.POST,
                path = "/api/mono/v1/connections/flows/$flowId/finish",
                body = bodyObj,
            )
        }.getOrNull() ?: return false
        // After the flow is finished, both the connections list and the market are reloaded one
        // after the other, since each takes the refreshing lock in turn.
        if (response["result"].asStringValue() != "ok") return false
        refreshConnections()
        refreshMarket()
        return true
    }

    suspend fun setToolEnabled(connectionId: String, tool: String, enabled: Boolean): Boolean {
        // Sends a body like {"switches":{"search":true}}. The result is true whenever the request
        // did not throw, and the reply is ignored.
        return runCatching {
            val body = buildJsonObject {
                put("switches", buildJsonObject { put(tool, enabled) })
            }
            client.request(
                method = HttpMethod.PUT,
                path = "/api/mono/v1/connections/$connectionId/tools",
                body = body,
            )
        }.isSuccess
    }

    suspend fun getImpact(connectionId: String): String? {
        val response = runCatching {
            client.request(
                method = HttpMethod.GET,
                path = "/api/mono/v1/connections/$connectionId/impact",
                query = localeParams(),
            )
        }.getOrNull() ?: return null
        // Gives null when the request fails, when "line" is missing, or when it is not a
        // primitive.
        return response["line"].asStringValue()
    }

    /**
     * A failed delete is ignored, and the list is reloaded either way so the state shows what the
     * server still has.
     */
    suspend fun deleteConnection(connectionId: String) {
        runCatching {
            client.request(
                method = HttpMethod.DELETE,
                path = "/api/mono/v1/connections/$connectionId",
            )
        }
        refreshConnections()
    }

    suspend fun createAsk(agentId: String, allow: Boolean, write: Boolean, areas: List<String>): Boolean {
        val response = runCatching {
            val body = buildJsonObject {
                put("allow", allow)
                // A refusal sends only {"allow":false}. The write flag and areas are added only
                // when access is granted.
                if (allow) {
                    put("write", write)
                    put("areas", JsonArray(areas.map { JsonPrimitive(it) }))
                }
            }
            client.request(
                method = HttpMethod.POST,
                path = "/api/mono/v1/brain/agents/asks/$agentId",
                body = body,
            )
        }
        if (response.isFailure) return false

        // The matching ask is removed from state at once. If the reload below fails, refreshAgents
        // returns early and this local removal stays in place.
        stateHolder.value = stateHolder.value.copy(
            asks = stateHolder.value.asks.filter { it.askId != agentId },
        )
        refreshAgents()
        return true
    }

    suspend fun revokeAgent(agentId: String) {
        runCatching {
            client.request(
                method = HttpMethod.POST,
                path = "/api/mono/v1/brain/agents/$agentId/revoke",
                body = JsonObject(emptyMap()),
            )
        }
        refreshAgents()
    }

    suspend fun updateAgent(agentId: String, write: Boolean?, areas: ArrayList<String>?) {
        runCatching {
            val body = buildJsonObject {
                // Null arguments are left out of the body, so only the given fields are sent. With
                // both null, the body is {}.
                write?.let { put("write", it) }
                areas?.let { put("areas", JsonArray(it.map { area -> JsonPrimitive(area) })) }
            }
            client.request(
                method = HttpMethod.PUT,
                path = "/api/mono/v1/brain/agents/$agentId",
                body = body,
            )
        }
        refreshAgents()
    }

    suspend fun linkAgent(): String? {
        val link = stateHolder.value.agentLink
        val now = System.currentTimeMillis()
        // Reuse the cached link while it stays valid for more than a minute.
        if (link != null && link.isNotBlank() &&
            stateHolder.value.agentLinkUntilMs - now > 60_000L
        ) {
            return link
        }

        val response = runCatching {
            client.request(
                method = HttpMethod.POST,
                path = "/api/mono/v1/brain/agents/link",
                query = localeParams(),
                body = JsonObject(emptyMap()),
            )
        }.getOrNull() ?: return null

        val newLink = response["link"].asStringValue() ?: return null
        // If the server sends no expiry, the link is kept for 30 minutes. For example, now =
        // 1,000,000 gives untilMs = 2,800,000, and it is reused until fewer than 60,000 ms remain.
        val untilMs = response["expires_ms"].asLongValue() ?: (now + 30 * 60_000L)
        stateHolder.value = stateHolder.value.copy(
            agentLink = newLink,
            agentLinkUntilMs = untilMs,
            places = response["places"].objects { AgentPlaceParser.parseAgentPlace(it) }
                ?: stateHolder.value.places,
        )
        return newLink
    }

    /**
     * A reply without a "connection" object must carry both flow_id and authorize_url, or the
     * result is LoadPending.
     */
    suspend fun parseConnectResult(obj: JsonObject): Any {
        val connection = obj["connection"] as? JsonObject
        if (connection == null) {
            val flowId = obj["flow_id"].asStringValue() ?: return LoadPending
            val authorizeUrl = obj["authorize_url"].asStringValue() ?: return LoadPending
            // Stored so that handleRedirect can match the redirect that the browser sign-in sends
            // back.
            pendingFlowId = flowId
            return NeedsBrowser(flowId, authorizeUrl)
        }

        // The connections list is reloaded before returning LoadSuccess. The id passed to
        // LoadSuccess is null if the reply has no string connection_id.
        refreshConnections()
        return LoadSuccess(connection["connection_id"].asStringValue())
    }

    private companion object {
        private val unavailableCodes = setOf(
            "SERVICE_SIGN_IN_UNAVAILABLE",
            "SERVICE_NOT_ANSWERING",
        )

        /**
         * Sends the default locale's BCP 47 tag, for example "fr-CA", and falls back to "en" only
         * when the tag is blank.
         */
        private fun localeParams(): Map<String, String> {
            val language = Locale.getDefault().toLanguageTag().ifBlank { "en" }
            return mapOf("lang" to language)
        }

        private fun initialState(payload: JsonFileStore): ConnectionsState {
            val connections = payload.readJsonFile("connections")
            val agents = payload.readJsonFile("connections_agents")
            // connections has no empty-list fallback, so it stays null when nothing was stored.
            // The agent lists start empty instead.
            return ConnectionsState(
                connections = connections?.get("connections").objects { ConnectionParser.parse(it) },
                agents = agents?.get("agents").objects { AgentStateParser.parseAgentState(it) } ?: emptyList(),
                asks = agents?.get("asks").objects { AgentAskParser.parseAgentAsk(it) } ?: emptyList(),
                places = agents?.get("places").objects { AgentPlaceParser.parseAgentPlace(it) } ?: emptyList(),
            )
        }

        /**
         * Returns null when the element is missing or is not an array, which lets callers choose
         * their own fallback. For example, [{…}, 3, {bad}] gives one item if parse rejects the bad
         * object.
         */
        private fun <T : Any> kotlinx.serialization.json.JsonElement?.objects(parse: (JsonObject) -> T?): List<T>? {
            val array = this as? JsonArray ?: return null
            return array.mapNotNull { (it as? JsonObject)?.let(parse) }
        }

        private fun JsonElement?.asStringValue(): String? = (this as? JsonPrimitive)?.contentOrNull

        private fun JsonElement?.asBooleanValue(): Boolean? = (this as? JsonPrimitive)?.booleanOrNull

        private fun JsonElement?.asIntValue(): Int? = (this as? JsonPrimitive)?.intOrNull

        private fun JsonElement?.asLongValue(): Long? = (this as? JsonPrimitive)?.longOrNull

        private fun parseTool(obj: JsonObject): ConnectionTool {
            // A missing field gets a default: an empty tool name and line, the kind "reads", and
            // switched off.
            return ConnectionTool(
                obj["tool"].asStringValue() ?: "",
                obj["line"].asStringValue() ?: "",
                obj["kind"].asStringValue() ?: "reads",
                obj["on"].asBooleanValue() ?: false,
            )
        }

        private fun parseUse(obj: JsonObject): ConnectionUse {
            return ConnectionUse(
                tool = obj["tool"].asStringValue() ?: "",
                bot = obj["bot"].asStringValue(),
                matterId = obj["matter_id"].asStringValue(),
                atMs = obj["at_ms"].asLongValue(),
                ok = obj["ok"].asBooleanValue() ?: true,
            )
        }

        private fun parseMarketEntry(obj: JsonObject): DraftRef {
            return DraftRef(
                service = ServiceParser.parse(obj),
                category = obj["category"].asStringValue() ?: "",
                connectionId = obj["connection_id"].asStringValue(),
                state = obj["state"].asStringValue(),
            )
        }

        private fun parseForYou(obj: JsonObject): ForYouItem? {
            // Items without both service and why give null, so objects drops them from the list.
            val service = obj["service"].asStringValue() ?: return null
            val why = obj["why"].asStringValue() ?: return null
            return ForYouItem(service, why, obj["from"].asStringValue())
        }

        /**
         * Splits at the first '=' and URL-decodes both sides, so "a=1&b&=2&c=x=y" gives {a=1,
         * c=x=y}. Parts with no key are dropped, '+' becomes a space, and for a repeated key the
         * last value wins.
         */
        private fun parseQuery(rawQuery: String?): Map<String, String> {
            if (rawQuery.isNullOrBlank()) return emptyMap()
            return rawQuery.split("&").mapNotNull { part ->
                val idx = part.indexOf('=')
                if (idx <= 0) return@mapNotNull null
                val key = URLDecoder.decode(part.substring(0, idx), "UTF-8")
                val value = URLDecoder.decode(part.substring(idx + 1), "UTF-8")
                key to value
            }.toMap()
        }
    }
}
