package app.model2

import app.model.Follow
import app.model.Matter
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.longOrNull

/** The matter control REST surface. */
class MatterApi(private val client: MonoApiClient) {

    /** Hand the matter off to a bot. */
    suspend fun handOffMatter(matterId: String, bot: String) {
        val body = buildJsonObject { put("bot", JsonPrimitive(bot)) }
        client.requestJson(HttpMethod.POST, "/api/mono/v1/matters/${matterId}/hand", body = body)
    }

    /** Answer an open matter with the given action. */
    suspend fun answerMatter(matterId: String, action: String) {
        val body = buildJsonObject { put("action", JsonPrimitive(action)) }
        client.requestJson(HttpMethod.POST, "/api/mono/v1/matters/${matterId}/answer", body = body)
    }

    /** Strike a matter; returns the server's `undo_until` deadline, or 0 when it is missing. */
    suspend fun strikeMatter(matterId: String): Long {
        val data = client.requestJson(HttpMethod.POST, "/api/mono/v1/matters/${matterId}/strike", body = JsonObject(emptyMap())) as JsonObject
        // A missing or non-numeric `undo_until` yields 0.
        return (data["undo_until"] as? JsonPrimitive)?.let { it.longOrNull } ?: 0L
    }

    /** Undo a strike. Returns whether the server reports the strike as undone. */
    suspend fun unstrikeMatter(matterId: String): Boolean {
        val data = client.requestJson(HttpMethod.POST, "/api/mono/v1/matters/${matterId}/unstrike", body = JsonObject(emptyMap())) as JsonObject
        // Only a literal boolean true counts; strings such as "true" give false.
        return (data["undone"] as? JsonPrimitive)?.let { it.booleanOrNull == true } ?: false
    }

    /** Follows for the given matter; entries that fail to parse are skipped. */
    suspend fun fetchFollows(matterId: String): List<Follow> {
        val data = client.requestJson(HttpMethod.GET, "/api/mono/v1/follows",
            queryParams = mapOf("matter_id" to matterId)) as JsonObject
        // A missing or non-array `follows` gives an empty list.
        return (data["follows"] as? JsonArray)?.mapNotNull { element ->
            runCatching { Follow.fromJson(element) }.getOrNull()
        } ?: emptyList()
    }

    /** Fetches the matter list, writing the raw response to [cacheFile] when given; cache write failures are ignored. */
    suspend fun fetchMattersCached(cacheFile: File?): List<Matter> {
        val data = client.requestJson(HttpMethod.GET, "/api/mono/v1/matters") as JsonObject
        if (cacheFile != null) {
            // Cache failures are swallowed; the fetched data is still parsed and returned.
            runCatching {
                cacheFile.parentFile?.mkdirs()
                // The temp file is written first and renamed, so a failed write does not leave a
                // half-written cache file.
                val tmp = File(cacheFile.parentFile, cacheFile.name + ".tmp")
                tmp.writeText(data.toString(), Charsets.UTF_8)
                // If the rename fails, the cache is written directly and the temp file is removed.
                if (!tmp.renameTo(cacheFile)) {
                    cacheFile.writeText(data.toString(), Charsets.UTF_8)
                    tmp.delete()
                }
            }
        }
        @Suppress("UNCHECKED_CAST")
        return MatterListParser.parseMatters(data) as List<Matter>
    }

    companion object {
        /**
         * Unknown keys are ignored, so extra server fields do not break decoding.
         */
        internal val JSON: Json = Json { ignoreUnknownKeys = true }
    }
}
