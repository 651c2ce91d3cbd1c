package app.model2

import kotlinx.serialization.json.JsonObject

/**
 * The JSON calls of the app's HTTP client ([MonoApiClient]) in the form the connections repository makes them:
 * a plain query map and the reply body as a JSON object (an empty reply reads as {}).
 */
class ApiClient(val api: MonoApiClient) {
    suspend fun requestJson(
        method: HttpMethod,
        path: String,
        query: Map<String, String> = emptyMap(),
        body: JsonObject? = null,
    ): JsonObject = api.requestJson(method, path, queryParams = query, body = body) as? JsonObject ?: JsonObject(emptyMap())
}
