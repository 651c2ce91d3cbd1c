package app.mcp

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

/** The card bridge's answers, built field by field: a string [value] put under [key] in [map]. */
object JsonMaps {
    fun putString(value: String?, map: MutableMap<String, JsonElement>, key: String) {
        map[key] = JsonPrimitive(value)
    }
}
