package app.model2

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

/** Reads the bot's offer to connect a service (the `connect` event, and a river line's `connect_offer`). */
object ConnectOfferParser {
    /** Null without a service; the name falls back to the service, the other texts to "". */
    @JvmStatic
    fun parseConnectOffer(o: JsonObject): ConnectOffer? {
        fun str(key: String) = (o[key] as? JsonPrimitive)?.contentOrNull
        val service = str("service")?.takeIf { it.isNotEmpty() } ?: return null
        return ConnectOffer(
            service = service,
            name = str("name")?.takeIf { it.isNotBlank() } ?: service,
            why = str("why").orEmpty(),
            line = str("line").orEmpty(),
            matterId = str("matter_id"),
            declined = (o["declined"] as? JsonPrimitive)?.booleanOrNull == true,
        )
    }
}
