/*
 * Tracks one app card's connection through a state flow and speaks JSON-RPC 2.0 to the page by
 * handing serialized strings to sink, which drops them while unset. startTimers launches delayed
 * checks tied to the current generation, and bumping generation in startTimers or enterFallback
 * makes checks from earlier rounds do nothing. enterFallback moves the phase to Fallback once,
 * detaches the sink and starts a single reconnect handler guarded by reconnecting. reset clears
 * everything back to a fresh state and restarts the timers.
 */
package app.card

import app.actions2.PhoneActionHandler
import app.callbacks.SessionWatchTask
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * JSON-RPC session of an app card: holds its state, runs its timers and
 * sends notifications, responses and errors through [sink].
 */
internal class CardSession(
    var host: AppCard,
    val serviceName: String,
    val services: CardRepository,
    val scope: AppScope
) {
    /**
     * Receives each serialized outgoing message; while null, every send silently does nothing.
     */
    var sink: ((String) -> Unit)? = null
    /** The host side of the page (app.bridge.AppBridge): its river message and its links; set when the page's view is made. */
    lateinit var bridge: app.bridge.AppBridge
    /**
     * Only a List is replayed by flushPending, and only its String elements; any other value is
     * ignored.
     */
    var pending: Any? = null
    /** What the page last gave as the card's model context (ui/update-model-context). */
    var modelContext: kotlinx.serialization.json.JsonElement? = null
    /**
     * Gates host-context-changed notifications in setDisplayMode; cleared on fallback and reset.
     */
    var contextSent = false
    var initialized = false
    var reconnecting = false
    var retryCount = 0
    /**
     * Incremented per timer round and on fallback; delayed checks compare it with the value they
     * captured and act only on a match.
     */
    var generation = 0

    private var slowTimer: Job? = null
    private var fetchTimer: Job? = null
    private var timeoutTimer: Job? = null

    val events: Json = Json { ignoreUnknownKeys = true }

    val stateFlow = MutableStateFlow(AppCardSessionState())
    val stateView = CrewStateSource(stateFlow)
    fun startTimers() {
        // Cancelling first leaves at most one set of stored timer jobs per session.
        cancelTimers()
        generation++
        val gen = generation

        slowTimer = scope.launch {
            // Case 0 marks the state slow after one second still Waiting; case 1 below falls back
            // after twenty seconds Waiting with no load.
            SessionTimeoutTask(this@CardSession, gen, 0).run()
        }

        fetchTimer = scope.launch {
            SessionTimeoutTask(this@CardSession, gen, 1).run()
        }

        timeoutTimer = scope.launch {
            SessionWatchTask(this@CardSession, gen, 1).run()
        }
    }

    fun cancelTimers() {
        slowTimer?.cancel(); slowTimer = null
        fetchTimer?.cancel(); fetchTimer = null
        timeoutTimer?.cancel(); timeoutTimer = null
    }

    fun sendNotification(m: String, p: kotlinx.serialization.json.JsonElement) {
        val param = mapOf(
            "jsonrpc" to JsonPrimitive("2.0"),
            "method" to JsonPrimitive(m),
            "params" to p
        )
        sink?.invoke(JsonObject(param).toString())
    }
    fun sendResponse(id: kotlinx.serialization.json.JsonElement?, r: kotlinx.serialization.json.JsonElement) {
        // A missing or JSON null id marks a notification, so no reply is sent.
        if (id == null || id is JsonNull) return
        sink?.invoke(JsonObject(mapOf("jsonrpc" to JsonPrimitive("2.0"), "id" to id, "result" to r)).toString())
    }

    fun sendError(id: kotlinx.serialization.json.JsonElement?, code: Int, msg: String) {
        if (id == null || id is JsonNull) return
        sink?.invoke(JsonObject(mapOf("jsonrpc" to JsonPrimitive("2.0"), "id" to id, "error" to JsonObject(mapOf("code" to JsonPrimitive(code), "message" to JsonPrimitive(msg))))).toString())
    }

    /** Messages the session held for the page before it was live. */
    fun flushPending() {
        val held = pending as? List<*> ?: return
        // Cleared before replay so held messages go out only once.
        pending = null
        held.forEach { (it as? String)?.let { m -> sink?.invoke(m) } }
    }

    fun enterFallback(reason: String) {
        // Repeated calls while already in Fallback are no-ops, so the reconnect handler is not
        // launched twice.
        if (stateFlow.value.phase == ConnectionState.Fallback) return
        // Bumped so any timer body already past its delay sees a stale generation and does
        // nothing.
        generation++
        cancelTimers()
        sink = null
        pending = null
        contextSent = false

        stateFlow.value = stateFlow.value.copy(
            phase = ConnectionState.Fallback,
            slow = false,
            load = null,
            displayMode = "inline"
        )
        // reset clears reconnecting, so one reconnect handler is launched per fallback cycle.
        if (!reconnecting) {
            reconnecting = true
            scope.launch {
                PhoneActionHandler(this@CardSession, reason, 4).handleAction(Unit)
            }
        }
    }

    fun reset() {
        cancelTimers()
        sink = null
        pending = null
        contextSent = false
        reconnecting = false

        // Replaces the whole state, so load, reported height and display mode return to defaults.
        stateFlow.value = AppCardSessionState()
        startTimers()
    }

    fun setDisplayMode(mode: String, notify: Boolean) {
        // Unknown modes are ignored; for example setDisplayMode("pip", true) changes nothing and
        // sends nothing.
        if (mode != "inline" && mode != "fullscreen") return
        if (stateFlow.value.displayMode == mode) return

        stateFlow.value = stateFlow.value.copy(displayMode = mode)

        if (notify && contextSent) {
            sendNotification(
                m = "ui/notifications/host-context-changed",
                p = JsonObject(mapOf("displayMode" to JsonPrimitive(mode)))
            )
        }
    }
}
