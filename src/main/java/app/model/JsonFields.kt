package app.model

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * A JSON object read to the contract: a required field that is missing or not a string is a [ContractViolation]
 * naming it by [path] ("matter.title"); an optional one reads as null.
 */
class JsonFields(val obj: JsonObject, val path: String) {
    fun requiredString(key: String): String =
        optionalString(key) ?: throw ContractViolation("$path.$key = ${obj[key]} is not a string")

    fun optionalString(key: String): String? = (obj[key] as? JsonPrimitive)?.takeIf { it.isString }?.content
}

/** [json] as the object at [path]; anything but an object is a [ContractViolation]. */
fun fields(json: JsonElement, path: String): JsonFields =
    JsonFields(json as? JsonObject ?: throw ContractViolation("$path = $json is not an object"), path)
