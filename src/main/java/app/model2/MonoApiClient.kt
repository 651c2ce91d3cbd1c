/*
 * Talks to the Mono server at baseUrl over OkHttp. buildRequest assembles each request: the URL
 * with sorted query, fixed headers, sanitized caller headers, an optional bearer token, a body
 * chosen by method, and an optional Ed25519 device signature. requestJson, requestData and
 * requestFlow hand the work to RequestLambda, SendRequestCoroutine and EventStreamReader on
 * Dispatchers.IO. isDeviceActive checks the server's device list against this device's stored key.
 */
package app.model2

import app.call.ui.base64UrlEncode
import com.google.crypto.tink.subtle.Ed25519Sign
import java.io.Serializable
import java.util.Locale
import java.util.TimeZone
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import net.garrobex.ServerUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class MonoApiClient(
    @JvmField val auth: SessionStore,
    val keyStore: DeviceKeyStore,
    private val deviceIdProvider: () -> String?,
    val baseUrl: ServerUrl,
    @JvmField val http: OkHttpClient,
    /** Called when the server refuses the session (401): MonoApp signs out. */
    val onKeyRotated: () -> Unit,
) {
    /**
     * Fields the server sends beyond the decoded types are skipped instead of failing decoding.
     */
    val json = Json { ignoreUnknownKeys = true }

    /**
     * Throws ApiError("UNAUTHORIZED", 401) when includeAuth is set without a token, and
     * ApiError("DEVICE_SIGNATURE_REQUIRED") when signing without a usable device id.
     */
    fun buildRequest(
        method: HttpMethod,
        path: String,
        queryParams: Map<String, String?>,
        body: ByteArray?,
        needsSignature: Boolean,
        includeAuth: Boolean,
        accept: String,
        headers: Map<String, String>,
        token: String?,
    ): Request {
        val normalizedPath = if (path.startsWith("/")) path else "/$path"
        val baseUrlString = baseUrl.value.trimEnd('/')
        val urlWithPath = baseUrlString + normalizedPath
        var url = urlWithPath.toHttpUrl()
        val queryBuilder = url.newBuilder()
        // A TreeMap orders the keys, so {b=1, a=2} always yields "?a=2&b=1". A null value adds the
        // name without a value.
        val sortedParams = TreeMap(queryParams)
        for (entry in sortedParams.entries) {
            val key = entry.key
            val value = entry.value
            queryBuilder.addQueryParameter(key, value)
        }
        url = queryBuilder.build()
        val requestBuilderObj = Request.Builder()
        requestBuilderObj.url(url)
        requestBuilderObj.header("Accept", accept)
        // Sends the device's default time zone id, such as "Europe/Paris".
        requestBuilderObj.header("X-Mono-TZ", TimeZone.getDefault().id)
        requestBuilderObj.header("Cache-Control", "no-cache")
        // Caller headers come after the fixed ones, and header() replaces a value of the same
        // name, so a caller can override Accept or Cache-Control. Authorization and the signing
        // headers are set later and win over any caller value.
        for (entry in headers.entries) {
            val key = entry.key
            val value = entry.value
            // Keep only printable ASCII and tabs in header values
            val sanitized = value.filter { char ->
                val code = char.toInt()
                // Only code points 32 to 126 and tab survive, so "a\nb" becomes "ab"; a value left
                // empty after trimming is dropped instead of being sent blank.
                code in 32..126 || code == 9
            }.trim()
            if (sanitized.length > 0) {
                requestBuilderObj.header(key, sanitized)
            }
        }
        if (includeAuth) {
            if (token == null) {
                throw ApiError("UNAUTHORIZED", 401)
            }
            requestBuilderObj.header("Authorization", "Bearer $token")
        }
        // Ordinal 0 sends no body. Ordinals 1 to 3 send "{}" when no body is given, and ordinal 4
        // passes the body through, possibly null.
        val finalBody = when (method.ordinal) {
            0 -> null
            1 -> if (body == null) "{}".toByteArray(Charsets.UTF_8) else body
            2 -> if (body == null) "{}".toByteArray(Charsets.UTF_8) else body
            3 -> if (body == null) "{}".toByteArray(Charsets.UTF_8) else body
            4 -> body
            else -> throw NoWhenBranchMatchedException()
        }
        // The signed message is the uppercased method, the encoded path without query, the SHA-256
        // hex of the body (of zero bytes when there is none) and Unix seconds, joined by newlines.
        // The query string is therefore not covered by the signature.
        if (needsSignature) {
            val deviceId = deviceIdProvider.invoke()
            // A blank id counts as missing.
            val normalizedDeviceId = if (deviceId != null && deviceId.isBlank()) null else deviceId
            if (normalizedDeviceId == null) {
                throw ApiError("DEVICE_SIGNATURE_REQUIRED")
            }
            // Sign method, path, body hash and timestamp with the device key
            val timestamp = System.currentTimeMillis() / 1000L
            val methodName = method.name
            val pathForSignature = url.encodedPath
            val bodyBytes = finalBody ?: ByteArray(0)
            val keyBytes = keyStore.loadDeviceKey(false)
            val signer = Ed25519Sign(keyBytes)
            val messageString = "${methodName.uppercase(Locale.ROOT)}\n${pathForSignature}\n${Sha256Hex.sha256Hex(bodyBytes)}\n${timestamp}"
            val messageBytes = messageString.toByteArray(Charsets.UTF_8)
            val signature = signer.sign(messageBytes)
            val signatureBase64 = signature.base64UrlEncode()
            requestBuilderObj.header("X-Mono-Device", normalizedDeviceId)
            requestBuilderObj.header("X-Mono-Timestamp", timestamp.toString())
            requestBuilderObj.header("X-Mono-Signature", signatureBase64)
        }
        val methodName = method.name
        // Any body, the "{}" default included, goes out as UTF-8 JSON.
        val requestBody = finalBody?.toRequestBody(JSON_MEDIA_TYPE)
        requestBuilderObj.method(methodName, requestBody)
        return requestBuilderObj.build()
    }

    suspend fun requestData(
        method: HttpMethod,
        path: String,
        queryParams: Map<String, String?> = emptyMap(),
    ): Serializable? {
        // The coroutine's result must be a BinaryResponse, or the cast throws; only its bytes are
        // returned.
        @Suppress("UNCHECKED_CAST")
        val result = withContext(Dispatchers.IO, SendRequestCoroutine(this, method, path, queryParams, false, null) as suspend CoroutineScope.() -> Any?)
        return (result as BinaryResponse).bytes
    }

    suspend fun requestJson(
        method: HttpMethod,
        path: String,
        queryParams: Map<String, String?> = emptyMap(),
        body: JsonObject? = null,
        needsSignature: Boolean = false,
        includeAuth: Boolean = true,
        headers: Map<String, String> = emptyMap(),
        timeoutSeconds: Long? = null,
    ): Any? {
        // All arguments go to RequestLambda, which runs on the IO dispatcher, so callers may
        // suspend here from the main thread.
        return withContext(
            context = Dispatchers.IO,
        ) { RequestLambda(body, this@MonoApiClient, method, path, queryParams, needsSignature, includeAuth, headers, timeoutSeconds)(this) }
    }

    fun requestFlow(
        method: HttpMethod,
        path: String,
        queryParams: Map<String, String?> = emptyMap(),
        body: JsonObject? = null,
    ): Flow<*> {
        // The flow is cold, so each collection calls run on the same EventStreamReader again.
        // flowOn moves that work to IO while events reach the collector in its own context.
        val flow = EventStreamReader(body, this, method, path, queryParams)
        val flowWrapper = flow<SseEvent> { flow.run(this) }
        return flowWrapper.flowOn(Dispatchers.IO)
    }

    /**
     * [requestJson] in the form the account and connection calls make it: a query map and a JSON body, the
     * answer as a JSON object (an empty answer reads as {}).
     */
    suspend fun request(
        method: HttpMethod,
        path: String,
        query: Map<String, String?> = emptyMap(),
        body: JsonObject? = null,
    ): JsonObject = requestJson(method, path, queryParams = query, body = body) as? JsonObject ?: JsonObject(emptyMap())

    /** A call whose answer is bytes (the book's export). */
    suspend fun requestBytes(method: HttpMethod, path: String): ByteArray? = requestData(method, path) as ByteArray?

    suspend fun isDeviceActive(deviceId: String): Boolean {
        // The stored key is used as an Ed25519 seed, and its public key, base64url-encoded, is
        // what the server entry must hold.
        val keyPair = Ed25519Sign.KeyPair.newKeyPairFromSeed(keyStore.loadDeviceKey(false))
        val walletPublicKey = keyPair.publicKey.base64UrlEncode()
        val jsonResult = requestJson(HttpMethod.GET, "/api/mono/v1/brain/devices")
        // A non-object answer makes the cast throw, while a missing "devices" field gives false.
        val devicesField = (jsonResult as JsonObject).get("devices") ?: return false
        val devices = devicesField.jsonArray
        val matchingDevice = devices.firstOrNull { device ->
            val deviceObj = device.jsonObject
            // A missing, JSON null or non-primitive device_id yields null, so that entry never
            // matches.
            val id = (deviceObj.get("device_id") as? JsonPrimitive)?.takeUnless { it is JsonNull }?.let { it.content }
            id == deviceId
        } ?: return false
        val deviceObj = matchingDevice.jsonObject
        val platform = (deviceObj.get("platform") as? JsonPrimitive)?.takeUnless { it is JsonNull }?.let { it.content }
        val state = (deviceObj.get("state") as? JsonPrimitive)?.takeUnless { it is JsonNull }?.let { it.content }
        val publicKey = (deviceObj.get("public_key") as? JsonPrimitive)?.takeUnless { it is JsonNull }?.let { it.content }
        // True only for an android entry in state active, up_to_date or behind whose public key
        // equals this device's.
        return platform == "android" && listOf("active", "up_to_date", "behind").contains(state) && publicKey == walletPublicKey
    }

    companion object {
        private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
    }
}
