@file:JvmName("AppUtilsKt")
@file:JvmMultifileClass

package app.call.ui

import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

/** [key]'s string in [json]; null when absent, JSON null, or not a string. */
fun getStringOrNull(key: String, json: JsonObject): String? = (json[key] as? JsonPrimitive)?.takeIf { it.isString }?.content

/** [key]'s number in [json] as an Int; null when absent or not a whole number. */
fun getIntOrNull(key: String, json: JsonObject): Int? = (json[key] as? JsonPrimitive)?.takeUnless { it is JsonNull }?.intOrNull

/** [key]'s number in [json] as a Long; null when absent or not a whole number. */
fun getLongOrNull(key: String, json: JsonObject): Long? = (json[key] as? JsonPrimitive)?.takeUnless { it is JsonNull }?.longOrNull
