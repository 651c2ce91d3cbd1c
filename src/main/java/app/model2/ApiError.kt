/*
 * Throwable error value holding a code plus optional status, retry delay, state, wipe flag and
 * JSON payload.
 */
package app.model2

import kotlinx.serialization.json.JsonObject

data class ApiError(
    val code: String,
    val status: Int = 0,
    val retryAfter: Int = 0,
    val state: String? = null,
    val wipe: Boolean? = null,
    val payload: JsonObject? = null,
) : Exception("APIError($code, status=$status)") {
    /**
     * Shared instances set only the code, so status is 0.
     */
    companion object {
        val NETWORK = ApiError("NETWORK")
        val UNAVAILABLE = ApiError("UNAVAILABLE")
    }
}
