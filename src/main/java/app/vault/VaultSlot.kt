package app.vault

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

/**
 * Equality compares all four fields, including the secret flag.
 */
data class VaultSlot(
    val key: String,
    val label: String,
    val hint: String,
    val secret: Boolean
) {
    companion object {
        /** One slot of a vault key (`slots[]`): null without a key; the label falls back to the key. */
        fun parseSlot(o: JsonObject): VaultSlot? {
            fun str(key: String) = (o[key] as? JsonPrimitive)?.contentOrNull
            val key = str("key")?.takeIf { it.isNotEmpty() } ?: return null
            return VaultSlot(key, str("label")?.takeIf { it.isNotBlank() } ?: key, str("hint").orEmpty(), (o["secret"] as? JsonPrimitive)?.booleanOrNull == true)
        }
    }
}
