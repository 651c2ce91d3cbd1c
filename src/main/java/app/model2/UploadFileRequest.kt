/*
 * Sends a file and form fields as one multipart POST and returns the server's JSON object.
 * requestUpload wraps its arguments and calls upload, which needs a token, builds URL, headers and
 * body, and runs the blocking call on the IO dispatcher with longer timeouts. A token change
 * during the upload, or a non-2xx status, becomes an ApiError.
 */
package app.model2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Uploads [fileBytes] as the multipart part "file" (named [fileName], of type [mediaType]) with the form
 * [fields] to [path]; the server's JSON answer, or an [ApiError] with its code.
 */
suspend fun MonoApiClient.requestUpload(
    path: String,
    fileName: String,
    fields: Map<String, String>,
    fileBytes: ByteArray,
    mediaType: String,
    headers: Map<String, String> = emptyMap(),
): JsonObject = UploadFileRequest(this, path, fileName, fields, fileBytes, mediaType, headers).upload()

/** Multipart upload to the API; returns the decoded JSON response. */
class UploadFileRequest(
    private val client: MonoApiClient,
    private val path: String,
    private val fileName: String,
    private val fields: Map<String, String>,
    private val fileBytes: ByteArray,
    private val mediaType: String,
    private val headers: Map<String, String>,
) {
    suspend fun upload(): JsonObject = withContext(Dispatchers.IO) {
        // Without a token it fails with UNAUTHORIZED, 401, before any network call.
        val auth = client.auth.token ?: throw ApiError("UNAUTHORIZED", 401)
        val normalized = if (path.startsWith("/")) path else "/$path"
        // Example: base "B/" and path "v1/upload" become "B/v1/upload"; exactly one slash joins
        // them either way.
        val url = "${client.baseUrl.value.trimEnd('/')}$normalized".toHttpUrl()
        val request = Request.Builder().url(url).apply {
                header("Accept", "application/json")
                header("Authorization", "Bearer $auth")
                header("X-Mono-TZ", TimeZone.getDefault().id)
                val body = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                    // Fields are added in key order, so the same map always yields the same part
                    // order.
                    fields.toSortedMap().forEach { (key, value) -> addFormDataPart(key, value) }
                    addFormDataPart(
                        name = "file",
                        filename = fileName.replace("\"", "'"),
                        body = fileBytes.toRequestBody(mediaType.toMediaType()),
                    )
                }.build()
                post(body)
                // Added after the defaults, so a caller header with the same name replaces one;
                // values keep only printable ASCII and tab and are trimmed, e.g. "é ok\n" becomes
                // "ok", and empty results are skipped.
                this@UploadFileRequest.headers.forEach { (name, value) ->
                    val safeValue = value.filter { (it in ' '..'~') || it == '\t' }.trim()
                    if (safeValue.isNotEmpty()) header(name, safeValue)
                }
            }.build()
        val http = client.http.newBuilder()
            .writeTimeout(120L, TimeUnit.SECONDS)
            .readTimeout(120L, TimeUnit.SECONDS)
            .build()
        val response = try {
            http.newCall(request).execute()
        } catch (error: IOException) {
            throw ApiError.NETWORK
        }
        response.use {
            PlatformOverride.applyPlatformOverride(response.header("X-Mono-Min-Build"))
            val raw = response.body?.string()
            // A body that is not a JSON object becomes an empty object.
            val envelope = runCatching { client.json.parseToJsonElement(raw.orEmpty()).jsonObject }
                .getOrElse { JsonObject(emptyMap()) }
            // Checked before the status, so a token change during the upload wins even over
            // success.
            if (client.auth.token != auth) throw ApiError("DEVICE_CONTEXT_CHANGED")
            if (response.code == 401) client.auth.clear(auth)
            if (response.code !in 200..299) {
                throw ApiError(
                    code = (envelope["error"] as? JsonPrimitive)?.contentOrNull ?: if (response.code == 401) "UNAUTHORIZED" else "UNAVAILABLE",
                    status = response.code,
                    payload = envelope,
                )
            }
            envelope
        }
    }
}
