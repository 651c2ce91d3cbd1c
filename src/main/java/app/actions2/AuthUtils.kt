/*
 * Validates the pieces of a sign-in flow: display labels, app return URIs, email addresses,
 * 43-byte tokens and the server's description of an auth attempt, which parseAuthAttempt checks
 * field by field before building an AuthAttempt. Each check in parseAuthAttempt that fails throws
 * the same AuthError.RETURN_INVALID, so a caller cannot tell which rule rejected the input.
 * generatePkcePair makes a random verifier and its SHA-256 challenge. The object holds no mutable
 * state, so its helpers can be called in any order.
 */
package app.actions2

import app.call.ui.base64UrlEncode
import app.call.ui.isForbiddenEmailChar
import java.net.URI
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object AuthUtils {
    /**
     * Anchored at both ends, so containsMatchIn still requires every character to be a letter,
     * digit, underscore or hyphen.
     */
    val SAFE_ID_PATTERN = Regex("^[A-Za-z0-9_-]+$")

    fun sanitizeLabel(value: String?): String? {
        // Collapses runs of whitespace, so "  Ada \t Lovelace " becomes "Ada Lovelace"; a null or
        // all-blank input ends up null or empty.
        val cleaned = value?.trim()?.split(Regex("\\s+"))?.filter { it.isNotEmpty() }?.joinToString(" ")
        // The length limit applies after collapsing. Tabs and newlines were already removed as
        // whitespace, but other control characters such as NUL remain and cause a null result.
        if (cleaned.isNullOrEmpty() || cleaned.length > 80 || cleaned.any(Char::isISOControl)) {
            return null
        }
        return cleaned
    }

    fun isAppleAuthUri(value: String): Boolean {
        val uri = runCatching { URI(value) }.getOrNull() ?: return false
        return uri.scheme == "mono" &&
            uri.host == "auth" &&
            uri.path == "/apple" &&
            uri.userInfo == null &&
            uri.port == -1 &&
            uri.fragment == null
    }

    fun isGoogleAuthUri(value: String): Boolean {
        val uri = runCatching { URI(value) }.getOrNull() ?: return false
        // Same rules as isAppleAuthUri, with the path "/google" instead of "/apple".
        return uri.scheme == "mono" &&
            uri.host == "auth" &&
            uri.path == "/google" &&
            uri.userInfo == null &&
            uri.port == -1 &&
            uri.fragment == null
    }

    fun isPkceChallenge(value: String?): Boolean =
        value != null && value.toByteArray(Charsets.UTF_8).size == 43 && SAFE_ID_PATTERN.containsMatchIn(value)

    fun isValidEmail(value: String): Boolean {
        // The limit counts UTF-8 bytes, so a 200-character address with multibyte letters can
        // still exceed 254.
        if (value.toByteArray(Charsets.UTF_8).size > 254) return false
        if (value.any(::isForbiddenEmailChar)) return false
        val parts = value.split("@")
        // Splitting on "@" rejects both zero and several at-signs: "a@b@c" gives three parts.
        if (parts.size != 2 || parts[0].isEmpty()) return false
        val domainParts = parts[1].split(".")
        if (domainParts.size < 2) return false
        return domainParts.all { it.isNotEmpty() }
    }

    /** Parses and validates an auth attempt descriptor for the given provider. */
    fun parseAuthAttempt(
        json: JsonObject,
        provider: AuthProvider,
        returnVerifier: String,
    ): AuthAttempt {
        val returnedAttemptId = json.stringOrNull("attempt_id")
        val state = json.stringOrNull("state")
        val nonce = json.stringOrNull("nonce")
        val audience = json.stringOrNull("audience")
        // stringOrNull returns a primitive's content, so both the JSON number 300 and the string
        // "300" become 300.0. Non-numeric text becomes null and is rejected below.
        val expiresIn = json.stringOrNull("expires_in")?.toDoubleOrNull()
        val mode = json.stringOrNull("mode")

        // The attempt id, state and nonce must each be a 43-byte token. The lifetime must lie in
        // (0, 600], so 600 passes and 0 or 601 fails.
        if (
            returnedAttemptId == null ||
            !isPkceChallenge(returnedAttemptId) ||
            state == null ||
            !isPkceChallenge(state) ||
            nonce == null ||
            !isPkceChallenge(nonce) ||
            expiresIn == null ||
            expiresIn <= 0 ||
            expiresIn > 600 ||
            mode == null
        ) {
            throw AuthError.RETURN_INVALID
        }

        // Only three provider and mode pairs are accepted. The two browser modes must carry an
        // authorization URL, and native Google mode sets it to null.
        val authorizationUrl: String?
        if (provider == AuthProvider.Apple && mode == "browser") {
            val redirectUri = json.stringOrNull("redirect_uri")
            authorizationUrl = json.stringOrNull("authorization_url")
            if (
                audience != "YOUR_APPLE_SERVICE_ID" ||
                json.stringOrNull("app_return_uri") != "mono://auth/apple" ||
                redirectUri == null ||
                authorizationUrl == null
            ) {
                throw AuthError.RETURN_INVALID
            }
            // Size is checked before parsing, which bounds the work done on the URL.
            if (authorizationUrl.toByteArray(Charsets.UTF_8).size > 8192) {
                throw AuthError.RETURN_INVALID
            }
            val redirect = runCatching { URI(redirectUri) }.getOrNull()
            if (
                redirect == null ||
                redirect.scheme != "https" ||
                redirect.host.isNullOrEmpty()
            ) {
                throw AuthError.RETURN_INVALID
            }
            val appleUrl = runCatching { URI(authorizationUrl) }.getOrNull()
            if (
                appleUrl == null ||
                appleUrl.scheme != "https" ||
                appleUrl.host != "appleid.apple.com" ||
                appleUrl.path != "/auth/authorize" ||
                appleUrl.port != -1 ||
                appleUrl.userInfo != null ||
                appleUrl.fragment != null
            ) {
                throw AuthError.RETURN_INVALID
            }
            // Query keys are compared raw and only values are percent-decoded. A parameter without
            // "=" maps to an empty value, and a missing query throws.
            val params =
                appleUrl.rawQuery
                    ?.split("&")
                    ?.filter { it.isNotEmpty() }
                    ?.map { entry ->
                        val index = entry.indexOf("=")
                        val key = if (index >= 0) entry.substring(0, index) else entry
                        val value = if (index >= 0) URLDecoder.decode(entry.substring(index + 1), "UTF-8") else ""
                        key to value
                    } ?: throw AuthError.RETURN_INVALID
            val collected = mutableMapOf<String, String>()
            for ((key, value) in params) {
                // A repeated parameter, even with the same value, rejects the URL, so a second
                // state or nonce cannot be appended.
                collected[key]?.let { throw AuthError.RETURN_INVALID }
                collected[key] = value
            }
            // The URL must repeat the attempt's own state, nonce and redirect URI exactly. Any
            // absent key reads as null and fails the comparison.
            if (
                collected["client_id"] != "YOUR_APPLE_SERVICE_ID" ||
                collected["state"] != state ||
                collected["nonce"] != nonce ||
                collected["redirect_uri"] != redirectUri ||
                collected["response_type"] != "code" ||
                collected["response_mode"] != "form_post"
            ) {
                throw AuthError.RETURN_INVALID
            }
        } else if (provider == AuthProvider.Google && mode == "google_native") {
            if (audience != "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com") {
                throw AuthError.RETURN_INVALID
            }
            authorizationUrl = null
        } else if (provider == AuthProvider.Google && mode == "browser") {
            val redirectUri = json.stringOrNull("redirect_uri")
            authorizationUrl = json.stringOrNull("authorization_url")
            if (
                json.stringOrNull("app_return_uri") != "mono://auth/google" ||
                redirectUri == null ||
                authorizationUrl == null
            ) {
                throw AuthError.RETURN_INVALID
            }
            if (authorizationUrl.toByteArray(Charsets.UTF_8).size > 8192) {
                throw AuthError.RETURN_INVALID
            }
            val redirect = runCatching { URI(redirectUri) }.getOrNull()
            if (
                redirect == null ||
                redirect.scheme != "https" ||
                redirect.host.isNullOrEmpty()
            ) {
                throw AuthError.RETURN_INVALID
            }
            val googleUrl = runCatching { URI(authorizationUrl) }.getOrNull()
            if (
                googleUrl == null ||
                googleUrl.scheme != "https" ||
                googleUrl.host != "accounts.google.com" ||
                googleUrl.path != "/o/oauth2/v2/auth" ||
                googleUrl.port != -1 ||
                googleUrl.userInfo != null ||
                googleUrl.fragment != null
            ) {
                throw AuthError.RETURN_INVALID
            }
            val collected = mutableMapOf<String, String>()
            // forEach returns Unit, not null, so the elvis below fires only when the URL has no
            // query at all.
            googleUrl.rawQuery
                ?.split("&")
                ?.filter { it.isNotEmpty() }
                ?.forEach { entry ->
                    val index = entry.indexOf("=")
                    val key = if (index >= 0) entry.substring(0, index) else entry
                    val value = if (index >= 0) URLDecoder.decode(entry.substring(index + 1), "UTF-8") else ""
                    if (collected.containsKey(key)) {
                        throw AuthError.RETURN_INVALID
                    }
                    collected[key] = value
                }
                ?: throw AuthError.RETURN_INVALID
            // Unlike the Apple branch, neither the audience nor a client_id parameter is checked
            // here, and response_mode is not required.
            if (
                collected["state"] != state ||
                collected["nonce"] != nonce ||
                collected["redirect_uri"] != redirectUri ||
                collected["response_type"] != "code"
            ) {
                throw AuthError.RETURN_INVALID
            }
        } else {
            throw AuthError.RETURN_INVALID
        }

        return AuthAttempt(
            attemptId = returnedAttemptId,
            returnVerifier = returnVerifier,
            state = state,
            nonce = nonce,
            audience = audience ?: "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com",
            mode = mode,
            authorizationUrl = authorizationUrl,
        )
    }

    fun generatePkcePair(): Pair<String, String> {
        // 32 random bytes become the verifier, and the challenge is the URL-safe encoding of the
        // SHA-256 digest of the verifier's UTF-8 text. The pair is returned verifier first.
        val verifier = ByteArray(32).also { SecureRandom().nextBytes(it) }.base64UrlEncode()
        val digest = MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.UTF_8))
        val challenge = digest.base64UrlEncode()
        return verifier to challenge
    }

    /** Content of a primitive field, or null when the field is missing, not primitive or JSON null. */
    private fun JsonObject.stringOrNull(key: String): String? {
        val primitive = this[key] as? JsonPrimitive ?: return null
        // JsonNull is itself a JsonPrimitive, so without this check a JSON null would come back as
        // its content text rather than null.
        return if (primitive is JsonNull) null else primitive.content
    }
}
