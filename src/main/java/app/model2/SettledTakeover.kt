/*
 * A serializable record with a shared Json instance for decoding it.
 */
package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class SettledTakeover(
    val id: String,
    val matterId: String?,
    val line: String,
    val steps: Int,
    val atMs: Long,
) {
    companion object {
        /**
         * ignoreUnknownKeys lets decoding skip JSON fields that this class does not declare.
         */
        val json = Json { ignoreUnknownKeys = true }
    }
}
