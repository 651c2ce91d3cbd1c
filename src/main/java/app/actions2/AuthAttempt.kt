/*
 * Holds the values of one authentication attempt as read-only fields, compared by value across all
 * seven of them. toMap exposes only the attempt id and return verifier as JSON primitives, so
 * state, nonce, audience, mode and the URL never enter that map. equals and hashCode use the same
 * seven fields, so two attempts built from equal values can stand in for each other as keys in
 * hash-based collections.
 */
package app.actions2

import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonElement

class AuthAttempt {
    val attemptId: String
    val returnVerifier: String
    val state: String
    val nonce: String
    val audience: String
    val mode: String
    /**
     * The only nullable field: equals compares it with ==, and hashCode uses the nullable hashCode
     * extension, which yields 0 for null, so two attempts without a URL still match.
     */
    val authorizationUrl: String?

    constructor(attemptId: String, returnVerifier: String, state: String, nonce: String, audience: String, mode: String, authorizationUrl: String?) {
        this.attemptId = attemptId
        this.returnVerifier = returnVerifier
        this.state = state
        this.nonce = nonce
        this.audience = audience
        this.mode = mode
        this.authorizationUrl = authorizationUrl
    }

    /**
     * Builds a fresh two-entry map on each call; callers that need any other field must read it
     * from the object directly.
     */
    fun toMap(): Map<String, JsonElement> {
        return mapOf(
            "attempt_id" to JsonPrimitive(attemptId),
            "return_verifier" to JsonPrimitive(returnVerifier)
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthAttempt) return false
        if (attemptId != other.attemptId) return false
        if (returnVerifier != other.returnVerifier) return false
        if (state != other.state) return false
        if (nonce != other.nonce) return false
        if (audience != other.audience) return false
        if (mode != other.mode) return false
        if (authorizationUrl != other.authorizationUrl) return false
        return true
    }

    override fun hashCode(): Int {
        var result = attemptId.hashCode()
        result = 31 * result + returnVerifier.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + nonce.hashCode()
        result = 31 * result + audience.hashCode()
        result = 31 * result + mode.hashCode()
        result = 31 * result + authorizationUrl.hashCode()
        return result
    }

    override fun toString(): String {
        return "AuthAttempt(attemptId=$attemptId, returnVerifier=$returnVerifier, state=$state, nonce=$nonce, audience=$audience, mode=$mode, authorizationUrl=$authorizationUrl)"
    }
}
