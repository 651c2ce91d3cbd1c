package app.bridge

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.card.AppCard
import app.card.CardSession
import app.card.ConnectionState
import app.ui.ScriptRunnable
import json.JsonValues
import kotlinx.coroutines.launch
import java.net.URI
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * The JSON-RPC bridge between an app card's page and its [session]: the page posts each message to
 * `monoAppCardBridge.postMessage`, answers reach the page through `window.__monoDeliver` in [web].
 * The dispatch covers what the card runs: ui/initialize, the initialized notice, size changes,
 * a message the card says in its river ([sendMessage]), an http(s) link it opens, its display mode, its resources
 * read and tool calls (on the card's connection) and ping.
 */
internal class AppBridge(val session: CardSession, private val web: WebView, private val sendMessage: (String) -> Unit) {
    val scope get() = session.scope
    val host: AppCard get() = session.host
    val toolCall: AppCard get() = session.host
    val state get() = session.stateFlow
    val json get() = JsonValues.json
    var initialized: Boolean
        get() = session.initialized
        set(value) { session.initialized = value }

    init {
        session.bridge = this
        // Each message goes to the page as a JSON string literal, on the view's UI thread.
        session.sink = { message -> web.post(ScriptRunnable(web, JsonPrimitive(message).toString(), 0)) }
    }

    /** JavaScript calls this on a background thread, so each message is posted to the main looper. Null and empty messages are dropped. */
    @JavascriptInterface
    fun postMessage(message: String?) {
        if (!message.isNullOrEmpty()) Handler(Looper.getMainLooper()).post { dispatch(message) }
    }

    fun respond(id: JsonElement?, result: JsonElement) = session.sendResponse(id, result)

    fun respondError(id: JsonElement?, code: Int, message: String) = session.sendError(id, code, message)

    fun sendNotification(method: String, params: JsonElement) = session.sendNotification(method, params)

    /** Messages the session held for the page before it was live. */
    fun flushPending() {
        val held = session.pending as? List<*> ?: return
        session.pending = null
        held.forEach { (it as? String)?.let { m -> session.sink?.invoke(m) } }
    }

    fun dispatch(payload: String) {
        // The size limit is 4 * 1024 * 1024 UTF-8 bytes; unparseable JSON or a non-object envelope is dropped with no reply.
        if (payload.toByteArray(Charsets.UTF_8).size > 4_194_304) return
        val envelope = runCatching { json.parseToJsonElement(payload) as? JsonObject }.getOrNull() ?: return
        val method = (envelope["method"] as? JsonPrimitive)?.contentOrNull ?: return
        val id = envelope["id"]
        val params = envelope["params"] as? JsonObject ?: JsonObject(emptyMap())
        when (method) {
            "ui/initialize" -> respond(id, JsonObject(mapOf(
                "protocolVersion" to JsonValues.ofString("2026-01-26"),
                "hostInfo" to JsonObject(mapOf("name" to JsonValues.ofString("Mono"), "version" to JsonValues.ofString("1.0"))),
                "hostCapabilities" to JsonObject(mapOf("openLinks" to JsonObject(emptyMap()), "serverTools" to JsonObject(emptyMap()), "serverResources" to JsonObject(emptyMap()))),
                "hostContext" to JsonObject(mapOf("displayMode" to JsonValues.ofString(state.value.displayMode), "platform" to JsonValues.ofString("mobile"), "toolName" to JsonValues.ofString(toolCall.toolName))),
            )))
            "ui/notifications/initialized" -> {
                initialized = true
                // Queued messages are flushed only on the first switch from Waiting to Live, which also ends the fallback timer.
                if (state.value.phase == ConnectionState.Waiting) {
                    flushPending()
                    state.value = state.value.copy(phase = ConnectionState.Live, slow = false)
                }
                session.contextSent = true
                sendNotification("ui/notifications/tool-input", JsonObject(mapOf("arguments" to toolCall.arguments)))
                sendNotification("ui/notifications/tool-result", toolCall.result)
            }
            "ui/notifications/size-changed" -> {
                // NaN, infinite or negative heights are ignored with no reply.
                val h = (params["height"] as? JsonPrimitive)?.content?.toDoubleOrNull()
                if (h != null && h.isFinite() && h >= 0) state.value = state.value.copy(reportedHeightDp = h.toFloat())
            }
            "ui/message" -> {
                // A non-blank "text" wins; else the non-blank text blocks of "content", trimmed, one a line.
                val text = (params["text"] as? JsonPrimitive)?.contentOrNull?.trim()?.takeIf { it.isNotEmpty() }
                    ?: (params["content"] as? JsonArray)
                        ?.mapNotNull { block -> ((block as? JsonObject)?.get("text") as? JsonPrimitive)?.contentOrNull?.trim()?.takeIf { it.isNotEmpty() } }
                        ?.joinToString("\n").orEmpty()
                // Empty text is answered with a result carrying isError, not with a JSON-RPC error.
                if (text.isEmpty()) respond(id, JsonObject(mapOf("isError" to JsonValues.ofBoolean(true))))
                else {
                    sendMessage(text)
                    respond(id, JsonObject(emptyMap()))
                }
            }
            "ui/open-link" -> {
                // Parse failures count as rejected; an http(s) scheme also needs a non-blank host.
                val url = (params["url"] as? JsonPrimitive)?.contentOrNull?.takeIf { raw ->
                    runCatching { URI(raw).let { it.scheme?.lowercase() in setOf("http", "https") && !it.host.isNullOrBlank() } }.getOrDefault(false)
                }
                // -32602 is the JSON-RPC invalid-params code.
                if (url == null) respondError(id, -32602, "Only http and https links open.")
                else {
                    runCatching { web.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
                    respond(id, JsonObject(emptyMap()))
                }
            }
            "ui/request-display-mode" -> {
                // Unknown modes are ignored; the answer always gives the mode in effect.
                val mode = (params["mode"] as? JsonPrimitive)?.contentOrNull ?: "inline"
                if (mode == "inline" || mode == "fullscreen") session.setDisplayMode(mode, false)
                respond(id, JsonObject(mapOf("mode" to JsonValues.ofString(state.value.displayMode))))
            }
            "resources/read" -> {
                val uri = (params["uri"] as? JsonPrimitive)?.contentOrNull ?: ""
                scope.launch {
                    // -32000 lies in the JSON-RPC range reserved for server errors.
                    runCatching { session.services.client.postConnectionUi(host, "/read", mapOf("uri" to JsonValues.ofString(uri))) }
                        .onSuccess { respond(id, it) }
                        .onFailure { respondError(id, -32000, it.message ?: "Read failed") }
                }
            }
            "tools/call" -> {
                val name = (params["name"] as? JsonPrimitive)?.contentOrNull ?: ""
                val arguments = params["arguments"] ?: JsonObject(emptyMap())
                scope.launch {
                    // Tool failures are answered as a result flagged isError, never as a JSON-RPC error.
                    val result = runCatching { json.parseToJsonElement(session.services.client.sendMessage(host, name, arguments)) }
                        .getOrElse { JsonObject(mapOf("isError" to JsonValues.ofBoolean(true))) }
                    respond(id, result)
                }
            }
            "ping" -> respond(id, JsonObject(emptyMap()))
            "notifications/message" -> Unit
            // -32601 is the JSON-RPC method-not-found code.
            else -> if (id != null) respondError(id, -32601, "Method not found")
        }
    }
}
