package app.callbacks

import app.card.NeedsSignInException
import app.card.ProtocolCardException
import app.card.TooManyRequestsException
import app.card.UnknownCardException
import app.model2.ApiError
import app.card.CardPrompt
import app.card.CardSession
import app.card.ConnectionState
import app.card.SessionTimeoutTask
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * An app card session's page watch (case 1): reads the card's UI resource from its connection, hands the page
 * with the card's CSP to the session as its load, then gives the page 8 s to initialize before the fallback.
 * Nothing is changed once the session moved on to another generation.
 */
internal class SessionWatchTask(
    private val session: CardSession,
    private val generation: Int,
    private val caseIndex: Int
) {
    suspend fun run() {
        val card = session.host
        val state = session.stateFlow
        try {
            // The connection's refusals as the card's own failures (their messages name the status).
            val res = try {
                session.services.client.postConnectionUi(card, "/read", mapOf("uri" to JsonPrimitive(card.uri)))
            } catch (e: ApiError) {
                throw when {
                    e.code == "CONNECTION_NEEDS_SIGN_IN" -> NeedsSignInException.NEEDS_SIGN_IN
                    e.status == 404 -> UnknownCardException.UNKNOWN_CARD
                    e.status == 429 -> TooManyRequestsException.TOO_MANY
                    else -> e
                }
            }
            val content = (res["contents"] as? JsonArray)?.firstOrNull { (it as? JsonObject)?.get("uri")?.let { u -> (u as? JsonPrimitive)?.content == card.uri } ?: true } as? JsonObject
            val html = (content?.get("text") as? JsonPrimitive)?.content ?: throw ProtocolCardException("no page")
            if (session.generation != generation || state.value.phase != ConnectionState.Waiting) return
            val serial = (state.value.load?.serial ?: 0) + 1
            state.value = state.value.copy(slow = false, load = CardPrompt(CardPrompt.page(html, card.csp), card.uri, card.csp, serial))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (session.generation == generation) session.enterFallback("page " + (e.message ?: e.javaClass.simpleName))
            return
        }
        SessionTimeoutTask(session, generation, 2).run()
    }
}
