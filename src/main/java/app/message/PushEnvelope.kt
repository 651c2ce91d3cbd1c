/*
 * Bundles a parsed mono JSON object, an optional aps object and the raw mono JSON text, with
 * equality and hashing over all three.
 */
package app.message

import kotlinx.serialization.json.JsonObject

class PushEnvelope(
    val mono: JsonObject,
    val aps: JsonObject?,
    val rawMonoJson: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PushEnvelope) return false

        // JsonObject compares by its entries, but rawMonoJson is compared as text, so payloads
        // with the same content and different whitespace are unequal.
        if (mono != other.mono) return false
        if (aps != other.aps) return false
        if (rawMonoJson != other.rawMonoJson) return false

        return true
    }

    override fun hashCode(): Int {
        var result = mono.hashCode()
        result = 31 * result + (aps?.hashCode() ?: 0)
        result = 31 * result + rawMonoJson.hashCode()
        return result
    }

    override fun toString(): String = "PushEnvelope(mono=$mono, aps=$aps, rawMonoJson=$rawMonoJson)"
}
