package app.actions3

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

/**
 * One relationship as the hub shows it: a person, with every thread they
 * have with you (calls, texts, email) merged into one party row. Stable
 * party id + channel handles (phones, addresses). */
@androidx.compose.runtime.Immutable
data class PartyFace(
    val id: String,
    val name: String,
    val page: String?,        // contact page (null when absent or empty)
    val matterId: String?,
    val handles: List<String>, // phone numbers + email addresses
    val lastKind: String,     // "text" | "call" | "voicemail" | "mail"
    val lastOutbound: Boolean,
    val lastText: String,
    val lastAtMs: Long,
    val lastBot: String,      // bot of the last item ("mono" when absent)
    val calls: Int,
    val texts: Int,
    val mail: Int,
    /** True when this relationship needs a decision from you. False when
     * the field is absent. */
    val needsYou: Boolean,
) {
    /** True when any handle is an email address. */
    val hasAtHandle: Boolean get() = handles.any { "@" in it }

    /** True when there is a phone handle to call / text. */
    val hasPhoneHandle: Boolean get() = handles.any { it.startsWith("+") }

    /** The first phone handle (callback / reply). */
    val firstPhoneHandle: String? get() = handles.firstOrNull { it.startsWith("+") }

    companion object {
        /**
         * Decodes one party row. Returns null if the row is missing
         * required fields (`party_id`, `last`); missing optional fields
         * fall back to defaults.
         */
        fun parse(json: JsonObject): PartyFace? {
            // Only party_id and last are required; a missing, non-primitive or JSON null value for
            // either yields null instead of throwing.
            val pid = (json["party_id"] as? JsonPrimitive)?.contentOrNull ?: return null
            val last = json["last"] as? JsonObject ?: return null
            // A bare "+" also passes the check below, since all() is true on an empty string.
            var name = (json["name"] as? JsonPrimitive)?.contentOrNull ?: ""
            // Prettify only if clean digits after the +; leave the rest
            // alone so unusual handles (mixed-alphanumeric, etc.) pass
            // through unchanged.
            if (name.startsWith("+") && name.substring(1).all { it in '0'..'9' }) {
                // For example, "+15551234567" is prettified, while "+1 555 123" or "+1abc" keeps
                // its raw form.
                name = PhoneNumbers.formatPhoneNumber(name)
            }
            // When counts is missing or not an object, calls, texts and mail all fall back to 0.
            val counts = json["counts"] as? JsonObject
            // A blank or missing name shows the party id. Only direction "out" marks the last item
            // outbound; any other or absent value reads as inbound. Counts that are absent,
            // non-numeric or too large for an Int become 0.
            return PartyFace(
                id = pid,
                name = name.ifBlank { pid },
                page = (json["page"] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotEmpty() },
                matterId = (json["matter_id"] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotEmpty() },
                handles = (json["handles"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull } ?: emptyList(),
                lastKind = (last["kind"] as? JsonPrimitive)?.contentOrNull ?: "",
                lastOutbound = (last["direction"] as? JsonPrimitive)?.contentOrNull == "out",
                lastText = (last["text"] as? JsonPrimitive)?.contentOrNull ?: "",
                lastAtMs = (last["at_ms"] as? JsonPrimitive)?.longOrNull ?: 0L,
                lastBot = (last["bot"] as? JsonPrimitive)?.contentOrNull ?: "mono",
                calls = (counts?.get("calls") as? JsonPrimitive)?.intOrNull ?: 0,
                texts = (counts?.get("texts") as? JsonPrimitive)?.intOrNull ?: 0,
                mail = (counts?.get("mail") as? JsonPrimitive)?.intOrNull ?: 0,
                needsYou = (json["needs_you"] as? JsonPrimitive)?.booleanOrNull ?: false,
            )
        }
    }
}
