package app.actions2

import json.JsonFieldsBuilder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement

/** Puts [items] under [key] in [builder] as one JSON array. */
fun putJsonArray(items: List<JsonElement>, builder: JsonFieldsBuilder, key: String): JsonElement? =
    builder.put(key, JsonArray(items))
