package json

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * The app's one JSON configuration: unknown keys in server and stored documents are skipped. The
 * other names are the names callers use for the same instance.
 */
object JsonValues {
    @JvmField
    val json: Json = Json { ignoreUnknownKeys = true }

    @JvmField val format: Json = json
    @JvmField val defaultFormat: Json = json
    @JvmField val FORMAT: Json = json
    @JvmField val DEFAULT_FORMAT: Json = json

    // app cards: the JSON-RPC envelope's values
    @JvmStatic fun ofString(value: String?): JsonPrimitive = JsonPrimitive(value)
    @JvmStatic fun ofNumber(value: Number?): JsonPrimitive = JsonPrimitive(value)
    @JvmStatic fun ofBoolean(value: Boolean?): JsonPrimitive = JsonPrimitive(value)
    /** The envelope as an object; any other element throws. */
    @JvmStatic fun objectOf(value: JsonElement): JsonObject = value.jsonObject
}
