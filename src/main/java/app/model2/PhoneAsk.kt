package app.model2

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

/**
 * A structured ask-hand-back: the bot did not finish and hands the ask back.
 */
data class PhoneAsk(
    /** The sense the ask needs. */
    val sense: String,
    /** The bot's chosen name; falls back to [sense] when absent or blank. */
    val name: String,
    /** The ask's reason, verbatim. Untrusted. */
    val why: String,
    /** The bot's underlying matter. Null when unknown. */
    val matterId: String?,
    /** The far end already declined this ask. */
    val declined: Boolean,
) {
    companion object {
        /** Parses an ask object; null when `sense` is missing or empty. */
        fun parse(o: JsonObject): PhoneAsk? {
            // A missing field, JSON null or an object or array value rejects the whole ask.
            val sense = (o["sense"] as? JsonPrimitive)?.contentOrNull ?: return null
            if (sense.isEmpty()) return null
            // A blank or absent name is replaced by the sense, so name is never empty.
            val name = (o["name"] as? JsonPrimitive)?.contentOrNull?.ifBlank { null } ?: sense
            // A missing reason becomes an empty string rather than null.
            val why = (o["why"] as? JsonPrimitive)?.contentOrNull.orEmpty()
            // declined is true only when the field reads as boolean true; absent means false.
            return PhoneAsk(
                sense = sense,
                name = name,
                why = why,
                matterId = (o["matter_id"] as? JsonPrimitive)?.contentOrNull,
                declined = (o["declined"] as? JsonPrimitive)?.booleanOrNull == true,
            )
        }
    }
}
