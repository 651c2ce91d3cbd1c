/*
 * Turns one JSON credential-offer object into a VaultOffer, reading each key leniently: a missing
 * key or a value of the wrong JSON type gives null, an empty default or a fallback instead of an
 * error. Slot objects are each handed to VaultSlot.parseSlot.
 */
package app.model2

import app.vault.VaultSlot
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull

/** Parses a credential offer record into a [VaultOffer]. Returns null when the
 *  record names no service, site, domain or credential id. */
object CredentialParser {

    fun parseCredential(obj: JsonObject): VaultOffer? {
        val credId = (obj["cred_id"] as? JsonPrimitive)?.contentOrNull.orEmpty()
        // Empty strings are skipped, so service "" with site "shop" gives service "shop"; if all
        // four are empty, parsing stops with null.
        val name = (obj["service"] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotEmpty() }
            ?: (obj["site"] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotEmpty() }
            ?: (obj["domain"] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotEmpty() }
            ?: credId.takeIf { it.isNotEmpty() }
            ?: return null
        // A blank label, such as spaces only, falls back to name, then to the chosen service.
        val site = (obj["label"] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotBlank() }
            ?: (obj["name"] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotBlank() }
            ?: name
        // Non-object elements and slots that parseSlot rejects are dropped; a missing slots array
        // gives an empty list.
        val slots = (obj["slots"] as? JsonArray)?.mapNotNull { elem ->
            (elem as? JsonObject)?.let { VaultSlot.parseSlot(it) }
        }.orEmpty()
        val why = (obj["why"] as? JsonPrimitive)?.contentOrNull.orEmpty()
        val kind = (obj["kind"] as? JsonPrimitive)?.contentOrNull
        val matterId = (obj["matter_id"] as? JsonPrimitive)?.contentOrNull
        // A missing or non-numeric at_ms takes the current time, so parsing the same record twice
        // can give different values.
        val atMs = (obj["at_ms"] as? JsonPrimitive)?.longOrNull ?: System.currentTimeMillis()
        // Absence, or a value not readable as a boolean, counts as not declined.
        val declined = (obj["declined"] as? JsonPrimitive)?.booleanOrNull == true
        return VaultOffer(
            credId = credId,
            service = name,
            label = site,
            why = why,
            kind = kind,
            matterId = matterId,
            atMs = atMs,
            slots = slots,
            declined = declined
        )
    }
}
