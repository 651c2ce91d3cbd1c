package app.model2

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

/** Reads a talk card (the `talk.card` event, and a river line's `talk_card`). */
object CallParser {
    /** Every field is optional: counts default to 0, flags to false, lists to empty. */
    @JvmStatic
    fun parseCall(o: JsonObject): TalkCard {
        fun str(key: String, from: JsonObject = o) = (from[key] as? JsonPrimitive)?.contentOrNull
        fun int(key: String) = (o[key] as? JsonPrimitive)?.intOrNull ?: 0
        fun bool(key: String, from: JsonObject = o) = (from[key] as? JsonPrimitive)?.booleanOrNull == true
        fun strings(key: String) = (o[key] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }.orEmpty()
        val message = (o["message"] as? JsonObject)?.let { m ->
            CallMessage(str("who", m), str("about", m), str("callback", m), str("best_time", m), bool("urgent", m), str("urgent_why", m))
        }
        return TalkCard(
            lines = strings("lines"),
            minutes = int("minutes"),
            handedOff = int("handed_off"),
            charts = int("charts"),
            seen = int("seen"),
            transcript = str("transcript"),
            continuing = strings("continuing"),
            dialIn = bool("dial_in"),
            calledFrom = str("called_from"),
            guest = bool("guest"),
            caller = str("caller"),
            callerName = str("caller_name"),
            missed = str("missed"),
            message = message,
        )
    }
}
