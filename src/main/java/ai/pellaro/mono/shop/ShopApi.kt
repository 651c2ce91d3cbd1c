package ai.pellaro.mono.shop

import app.model2.ApiError
import app.model2.HttpMethod
import app.model2.MonoApiClient
import app.model2.PlatformOverride
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

// The shop's calls on the app's HTTP client, in the forms ShopRepository makes them.

/** A JSON call with the session's token; the reply body, or an [ApiError] with the server's code, status and body. */
internal suspend fun MonoApiClient.requestApi(
    verb: HttpMethod,
    path: String,
    body: JsonObject? = null,
    headersExtra: Map<String, String> = emptyMap(),
    query: Map<String, String> = emptyMap(),
): JsonObject = requestJson(verb, path, queryParams = query, body = body, headers = headersExtra) as JsonObject

/** Posts one file as multipart form data (the [fields], then the file part named [fileName]); the reply body. */
internal suspend fun MonoApiClient.uploadMultipart(
    path: String,
    fileName: String,
    fields: Map<String, String>,
    bytes: ByteArray,
    mimeType: String,
): JsonObject = withContext(Dispatchers.IO) {
    val form = MultipartBody.Builder().setType(MultipartBody.FORM)
    for ((name, value) in fields) form.addFormDataPart(name, value)
    form.addFormDataPart("file", fileName, bytes.toRequestBody(mimeType.toMediaTypeOrNull()))
    val request = buildRequest(HttpMethod.POST, path, emptyMap(), null, false, true, "application/json", emptyMap(), auth.token)
        .newBuilder().post(form.build()).build()
    val response = try {
        http.newCall(request).execute()
    } catch (e: IOException) {
        throw ApiError.NETWORK
    }
    response.use {
        val text = it.body?.string().orEmpty()
        val json = runCatching { json.parseToJsonElement(text).jsonObject }.getOrNull()
        if (!it.isSuccessful || json == null) {
            throw ApiError((json?.get("error") as? JsonPrimitive)?.contentOrNull ?: "UNAVAILABLE", it.code, payload = json)
        }
        json
    }
}

/** What a conditional kind-packs fetch gave: not modified (304), or the new body; and the etag to keep. */
internal class KindPacksResult(val notModified: Boolean, val body: JsonObject?, val etag: String?)

/**
 * GET …/kind-packs without the session (the packs are public), sending [etag] as If-None-Match.
 * A 304 keeps the caller's etag when it carries none; another failure is an [ApiError].
 */
internal fun MonoApiClient.fetchKindPacks(etag: String?, query: Map<String, String>): KindPacksResult {
    val headers = if (etag != null && !etag.isBlank()) mapOf("If-None-Match" to etag) else emptyMap()
    val request = buildRequest(HttpMethod.GET, "/api/mono/v1/kind-packs", query, null, false, false, "application/json", headers, auth.token)
    val response = try {
        http.newCall(request).execute()
    } catch (e: IOException) {
        throw ApiError.NETWORK
    }
    return response.use {
        // Only answers from the server the app is set to are taken.
        if (it.request.url.host != baseUrl.value.toHttpUrl().host) throw ApiError.UNAVAILABLE
        PlatformOverride.applyPlatformOverride(it.header("X-Mono-Min-Build"))
        val newEtag = it.header("ETag")
        if (it.code == 304) {
            KindPacksResult(true, null, newEtag ?: etag)
        } else {
            val text = it.body?.string().orEmpty()
            val json = runCatching { if (text.isBlank()) JsonObject(emptyMap()) else json.parseToJsonElement(text).jsonObject }
                .getOrDefault(JsonObject(emptyMap()))
            if (it.code !in 200..299) {
                throw ApiError((json["error"] as? JsonPrimitive)?.contentOrNull ?: "UNAVAILABLE", it.code, payload = json)
            }
            KindPacksResult(false, json, newEtag)
        }
    }
}
