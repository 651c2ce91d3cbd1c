package app.card

import app.actions2.MonoApi
import app.chat.SettingsAction
import app.chat.SwitchFunction
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// Answers a resource read or a tool call for a CardSession.
internal class ToolRequestHandler(
    private val session: CardSession,
    private val name: String,
    private val id: kotlinx.serialization.json.JsonElement,
    private val caseIndex: Int
) {
    suspend fun run() {
        when (caseIndex) {
            // Reads the resource at the given URI through the "/read" endpoint.
            0 -> {
                try {
                    // A failed cast here is caught and answered as a read error.
                    val client = session.services.client as app.actions2.MonoApi
                    val res = client.postConnectionUi(session.host, "/read", mapOf("uri" to JsonPrimitive(name)))
                    session.sendResponse(id, res)
                } catch (e: Exception) {
                    // -32000 lies in the JSON-RPC range reserved for server errors.
                    session.sendError(id, -32000, e.message ?: "Read failed")
                }
            }
            // Calls the tool; failures are answered with isError
            else -> {
                try {
                    val services = session.services
                    val client = services.client as MonoApi
                    val body = (services.settings as SettingsAction).invoke()
                    // A result that is not a String throws at the cast below and is answered as
                    // isError.
                    val res = client.sendMessage(session.host, name, body)
                    (services.toolCallListener as SwitchFunction).onToolCalled(session.serviceName, res as String, name)

                    // Answer with an empty result
                    session.sendResponse(id, JsonObject(DefaultFilter.EMPTY))
                } catch (e: Exception) {
                    // Tool failures are answered as a result flagged isError, never as a JSON-RPC
                    // error.
                    session.sendResponse(id, JsonObject(mapOf("isError" to JsonPrimitive(true))))
                }
            }
        }
    }
}
