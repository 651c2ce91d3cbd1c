/*
 * Represents authentication failures as exceptions identified by a string code, with shared
 * instances for the known codes. Equality and hashing use only the code, so a newly built
 * AuthError("AUTH_CANCELLED") equals CANCELLED.
 */
package app.actions2

class AuthError : Exception {
    val code: String

    constructor(code: String) : super("AuthError($code)") { this.code = code }

    companion object {
        val RETURN_INVALID: AuthError = AuthError("AUTH_RETURN_INVALID")

        val UNAVAILABLE: AuthError = AuthError("AUTH_UNAVAILABLE")

        val CANCELLED: AuthError = AuthError("AUTH_CANCELLED")

        val NEEDS_EMAIL: AuthError = AuthError("AUTH_NEEDS_EMAIL")

        val GOOGLE_ANDROID_NOT_READY: AuthError = AuthError("GOOGLE_ANDROID_NOT_READY")
    }

    override fun equals(other: Any?): Boolean = other is AuthError && code == other.code
    override fun hashCode(): Int = code.hashCode()
}
