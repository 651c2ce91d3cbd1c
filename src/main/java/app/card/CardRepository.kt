package app.card

import app.actions2.MonoApi
import app.model2.HttpMethod
import java.net.URLEncoder
import kotlinx.serialization.json.JsonObject

/** What an app card's session reaches the server through: the card's connection UI calls on [client]. */
class CardRepository(val client: MonoApi) {
    /**
     * The card that [ref] names, as the server keeps it now (GET …/cards/{id}/app → the card's JSON); null when it
     * is gone or can't be read as a card.
     */
    suspend fun resolveCard(ref: CardActionRef): AppCard? {
        val res = runCatching {
            client.client.requestJson(HttpMethod.GET, "/api/mono/v1/cards/" + URLEncoder.encode(ref.cardId, "UTF-8") + "/app")
        }.getOrNull() as? JsonObject ?: return null
        return UiCardParser.parseCard(res)?.takeIf { it.connectionId == ref.connectionId }
    }
}

/** A reference to an app card from an action that names it: the card [cardId] on connection [connectionId]. */
data class CardActionRef(val cardId: String, val connectionId: String)
