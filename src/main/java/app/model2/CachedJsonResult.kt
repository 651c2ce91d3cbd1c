/*
 * Bundles a not-modified flag with an optional JSON object body and etag.
 */
package app.model2

import kotlinx.serialization.json.JsonObject

data class CachedJsonResult(
    val notModified: Boolean,
    val body: JsonObject?,
    val etag: String?,
)
