package app.model2

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull

/**
 * The user's hands on a web takeover's remote page: input sent to it (typed text, keys, other actions) and the
 * commands that end it ("done", "decline"). [ui] holds the screen's state; a command the server takes closes it.
 */
class TakeoverSession(private val client: MonoApiClient, val takeoverId: String) {
    /** The remote screen as the panel shows it. */
    class Ui {
        val state = MutableStateFlow(UiState(LoadingState.INSTANCE, null, 0f, 0f))
    }

    val ui = Ui()

    /**
     * Ends the takeover with [command] ("done" or "decline"); once the server takes it the screen is closed as
     * [closedAs] (or as the state the server answers with).
     */
    suspend fun sendCommand(command: String, closedAs: String) {
        val body = buildJsonObject { put("command", JsonPrimitive(command)) }
        val res = client.requestJson(HttpMethod.POST, "/api/mono/v1/web/takeovers/$takeoverId/command", body = body) as? JsonObject
        val state = (res?.get("state") as? JsonPrimitive)?.contentOrNull ?: closedAs
        ui.state.value = ui.state.value.copy(phase = ClosedState(state))
    }

    /** One input action on the remote page ({type, …}). */
    suspend fun sendAction(action: JsonObject) {
        client.requestJson(HttpMethod.POST, "/api/mono/v1/web/takeovers/$takeoverId/input", body = action)
    }

    suspend fun typeText(text: String) = sendAction(buildJsonObject { put("type", JsonPrimitive("text")); put("text", JsonPrimitive(text)) })

    suspend fun pressKey(key: String) = sendAction(buildJsonObject { put("type", JsonPrimitive("key")); put("key", JsonPrimitive(key)) })
}
