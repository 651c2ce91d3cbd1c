package json

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/** Builds a JsonObject one field at a time, in the order put (ClientFacts.toJson); [capacity] sizes it. */
class JsonFieldsBuilder(capacity: Int) {
    private val fields = LinkedHashMap<String, JsonElement>(capacity.coerceAtLeast(0))

    fun put(key: String, value: JsonElement): JsonElement? = fields.put(key, value)

    fun build(): JsonObject = JsonObject(fields)
}
