/*
 * Carries the client's date, time zone, locale, current time and device id, plus optional action
 * and step context, and serializes them into a JSON object whose keys are snake_case where the
 * property names are camelCase.
 */
package app.model

import app.actions2.putJsonArray
import json.JsonFieldsBuilder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Facts about the client, serialized by [toJson]. */
data class ClientFacts(
    val today: String,
    val tz: String,
    val locale: String,
    val now: String,
    val cityHint: String? = null,
    val region: String? = null,
    val deviceId: String,
    val action: String? = null,
    val stepId: String? = null,
    val originalId: String? = null,
    val ui: List<String>? = null,
) {
    fun toJson(): JsonObject {
        val builder = JsonFieldsBuilder(0)
        // The five required facts are always written, with deviceId stored under the key
        // device_id.
        builder.put("today", JsonPrimitive(today))
        builder.put("tz", JsonPrimitive(tz))
        builder.put("locale", JsonPrimitive(locale))
        builder.put("now", JsonPrimitive(now))
        builder.put("device_id", JsonPrimitive(deviceId))
        // Optional values are added only when non-null, so a missing value leaves its key out
        // entirely instead of writing JSON null.
        action?.let { builder.put("action", JsonPrimitive(it)) }
        stepId?.let { builder.put("step_id", JsonPrimitive(it)) }
        originalId?.let { builder.put("original_id", JsonPrimitive(it)) }
        // Each ui entry becomes a JSON string primitive, and the resulting list is handed to
        // putJsonArray under the key ui.
        ui?.let {
            val list = ArrayList<JsonPrimitive>()
            it.forEach { s -> list.add(JsonPrimitive(s)) }
            putJsonArray(list, builder, "ui")
        }
        return builder.build()
    }
}
