package app.model

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import json.JsonValues
import kotlinx.serialization.json.booleanOrNull

/** Helpers for reading string fields from a JSON object. */
object JsonHelpers {
    /** The string under [key]; "other" for an empty string or a `true` value. */
    fun readString(key: String, obj: JsonObject?): String? =
        (obj?.get(key) as? JsonPrimitive)?.let { p ->
            when {
                // An empty string becomes "other", so a present but blank field is told apart from
                // a missing one.
                p.isString -> p.content.ifEmpty { "other" }
                // Only a non-string `true` maps to "other"; any other non-string primitive gives
                // null.
                p.booleanOrNull == true -> "other"
                else -> null
            }
        }

    /**
     * Unlike readString, empty strings give null and are never turned into "other".
     */
    fun readNonEmptyString(key: String, obj: JsonObject?): String? =
        (obj?.get(key) as? JsonPrimitive)?.let { if (it.isString) it.content.takeIf(String::isNotEmpty) else null }
}
