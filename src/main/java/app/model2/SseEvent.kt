package app.model2

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/**
 * parseData also returns null when data is valid JSON but not an object.
 */
data class SseEvent(
    val id: String?,
    val event: String,
    val data: String,
) {
    /** Parse the data field as a JSON object. Returns null if it is blank or parsing fails. */
    fun parseData(): JsonObject? = if (data.isBlank()) null else runCatching { Json.parseToJsonElement(data).jsonObject }.getOrNull()
}
