/*
 * Runs one blocking HTTP call for a coroutine and turns its response into either a JSON object or
 * an ApiError. The request comes from the client's buildRequest, using the auth token read at the
 * start, and the call is cancelled along with the caller's job. The response is then checked in
 * order: host, min-build header, token change, 401 handling, then status, before the parsed body
 * is returned.
 */
package app.model2

import app.model2.ApiError
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonObject
import okhttp3.HttpUrl.Companion.toHttpUrl

/** One cancellable JSON request against [client]; returns the response body as a JSON object. */
class RequestLambda(
    private val body: JsonObject?,
    private val client: MonoApiClient,
    private val method: HttpMethod,
    private val path: String,
    private val query: Map<String, String?>,
    private val includeAuth: Boolean,
    private val checkContext: Boolean,
    private val headers: Map<String, String>,
    private val timeoutSeconds: Long?
) {

    @OptIn(InternalCoroutinesApi::class)
    operator fun invoke(scope: CoroutineScope): JsonObject {
        val bodyBytes = body?.toString()?.toByteArray(Charsets.UTF_8)
        // Captured once so the later checks can tell whether the auth token changed while the call
        // was in flight.
        val contextAtStart = client.auth.token
        val request = client.buildRequest(method, path, query, bodyBytes, includeAuth, checkContext, "application/json", headers, contextAtStart)
        val httpClient = if (timeoutSeconds != null) {
            // Derives a client with only the read timeout overridden; every other setting comes
            // from the shared client.
            client.http.newBuilder().readTimeout(timeoutSeconds, TimeUnit.SECONDS).build()
        } else {
            client.http
        }
        val call = httpClient.newCall(request)
        // Cancel the HTTP call as soon as the surrounding job is cancelled, not only once it completes (which waits
        // for the blocking call).
        val job = scope.coroutineContext[Job]
        // onCancelling = true fires as soon as the job starts cancelling; the handle is disposed
        // in finally so it never outlives this call.
        val cancelHandle = job?.invokeOnCompletion(onCancelling = true) { call.cancel() }
        val response = try {
            call.execute()
        } catch (e: IOException) {
            // A call cancelled with its job ends as that cancellation; any other transport failure
            // reaches callers as NETWORK.
            scope.ensureActive()
            throw ApiError.NETWORK
        } finally {
            cancelHandle?.dispose()
        }
        return response.use { res ->
            // Reject responses that ended up on a host other than the API host.
            if (res.request.url.host != client.baseUrl.value.toHttpUrl().host) throw ApiError.UNAVAILABLE
            val minBuild = res.header("X-Mono-Min-Build")
            PlatformOverride.applyPlatformOverride(minBuild)
            val txt = res.body?.string() ?: ""
            val parsed = runCatching {
                if (txt.isBlank()) JsonObject(emptyMap()) else client.json.parseToJsonElement(txt).jsonObject
            }
            // An unparsable body becomes an empty object, so a non-JSON error still yields an
            // ApiError with a default code, and a non-JSON 2xx returns an empty object.
            val parsedP = parsed.getOrDefault(JsonObject(emptyMap()))
            // This check precedes the status check, so a token change is reported even when the
            // response was an error.
            if (checkContext && client.auth.token != contextAtStart) throw ApiError("DEVICE_CONTEXT_CHANGED")
            // onKeyRotated runs only when clear returns true for the token captured at start.
            if (checkContext && res.code == 401 && client.auth.clear(contextAtStart)) client.onKeyRotated()
            if (res.code !in 200..299) {
                val errVal = parsedP["error"] as? JsonPrimitive
                val code = if (errVal == null || errVal is JsonNull) null else errVal.content
                // Example: a 401 without an error field gives "UNAUTHORIZED"; a 503 with
                // {"error":null} gives "UNAVAILABLE".
                val codeP = code ?: if (res.code == 401) "UNAUTHORIZED" else "UNAVAILABLE"
                // Only an integer seconds value is read; a missing header or an HTTP-date value
                // gives 0.
                val retry = res.header("Retry-After")?.toIntOrNull() ?: 0
                val stateVal = parsedP["state"] as? JsonPrimitive
                val state = if (stateVal == null || stateVal is JsonNull) null else stateVal.content
                val wipeVal = parsedP["wipe"] as? JsonPrimitive
                val wipe = wipeVal?.booleanOrNull
                throw ApiError(codeP, res.code, retry, state, wipe, parsedP)
            }
            parsedP
        }
    }
}
