package json

import kotlinx.serialization.json.Json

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
}
