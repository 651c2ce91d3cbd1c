/*
 * Streams server-sent events from the API into a flow collector. run sends the request with the
 * token current at the start, on a client copy with no read timeout, and links the call to the
 * collecting job so cancellation aborts the blocking read. A non-2xx answer becomes an ApiError; a
 * 2xx body goes line by line to SseParser, and each event it yields is emitted.
 */
package app.model2

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import java.io.IOException
import java.util.concurrent.TimeUnit

/** Reads a server-sent event stream from the API and emits each parsed event. */
internal class EventStreamReader(
    private val body: JsonObject?,
    private val client: MonoApiClient,
    private val method: HttpMethod,
    private val path: String,
    private val headers: Map<String, String?>,
) {
    @OptIn(InternalCoroutinesApi::class)
    suspend fun run(collector: FlowCollector<SseEvent>) {
        val requestBody = body?.toString()?.toByteArray(Charsets.UTF_8)
        val auth = client.auth.token
        // Asks the server not to compress the stream.
        val extra = mapOf("Accept-Encoding" to "identity")
        val request = client.buildRequest(method, path, headers, requestBody, false, true, "text/event-stream", extra, auth)
        // A read timeout of 0 lets a read wait without limit between events; pings go out every 20
        // seconds where the connection supports them.
        val http = client.http.newBuilder()
            .readTimeout(0L, TimeUnit.MILLISECONDS)
            .pingInterval(20L, TimeUnit.SECONDS)
            .build()
        val created = http.newCall(request)
        // Cancel the blocking read as soon as the collecting coroutine is cancelled (its completion waits for the read).
        val disposable = currentCoroutineContext()[Job]?.invokeOnCompletion(onCancelling = true) { created.cancel() }
        val response = try {
            created.execute()
        } catch (error: IOException) {
            disposable?.dispose()
            // If the job was cancelled, this throws CancellationException, so a failure the cancel
            // caused is not reported as NETWORK.
            currentCoroutineContext().ensureActive()
            throw ApiError.NETWORK
        }
        try {
            response.use {
                PlatformOverride.applyPlatformOverride(response.header("X-Mono-Min-Build"))
                if (response.code !in 200..299) {
                    if (response.code == 401) client.auth.clear(auth)
                    // The body is cut to 4096 characters, so a longer JSON body fails to parse and
                    // falls back to the default code.
                    val text = response.body?.string().orEmpty().take(4096)
                    val decoded = runCatching { client.json.parseToJsonElement(text).jsonObject }.getOrNull()
                    // Example: 429 with {"error":"RATE_LIMITED"} throws ApiError("RATE_LIMITED",
                    // 429); 503 with a non-JSON body gives "UNAVAILABLE".
                    val code = (decoded?.get("error") as? JsonPrimitive)?.contentOrNull
                        ?: if (response.code == 401) "UNAUTHORIZED" else "UNAVAILABLE"
                    throw ApiError(code = code, status = response.code)
                }
                val source = response.body?.source() ?: return@use
                val parser = SseParser()
                while (true) {
                    val line = source.readUtf8Line()
                    if (line == null) {
                        // At end of stream, emit any event the parser still holds.
                        parser.buildEvent()?.let { collector.emit(it) }
                        break
                    }
                    // Checked on every line, so a token change since the request stops the stream
                    // before more events are emitted.
                    if (client.auth.token != auth) throw ApiError("DEVICE_CONTEXT_CHANGED")
                    val event = parser.parseLine(line) ?: continue
                    collector.emit(event)
                }
            }
        } catch (e: IOException) {
            // A read the cancellation broke off ends as that cancellation.
            currentCoroutineContext().ensureActive()
            throw e
        } finally {
            // The failed-execute path disposes the handler itself because it never reaches this
            // try.
            disposable?.dispose()
        }
    }
}
