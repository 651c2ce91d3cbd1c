package app.files

import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/**
 * The device copy of server lists, one JSON object per name in [dir] (`<name>.json`), so a screen has
 * something to show before the server answers. A missing or unreadable copy reads as null.
 */
class JsonFileStore(private val dir: File) {
    fun readJsonFile(name: String): JsonObject? = runCatching {
        Json.parseToJsonElement(File(dir, "$name.json").readText()).jsonObject
    }.getOrNull()

    /** Replaces the copy [name]; the new text is written beside it first, so a failed write leaves the old one. */
    fun writeJsonFile(name: String, json: JsonObject) {
        dir.mkdirs()
        val tmp = File(dir, "$name.json.tmp")
        tmp.writeText(json.toString())
        if (!tmp.renameTo(File(dir, "$name.json"))) tmp.delete()
    }
}
