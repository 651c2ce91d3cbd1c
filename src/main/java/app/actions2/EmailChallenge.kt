/*
 * Holds an emailed challenge: its id, the target address, and two millisecond timestamps for
 * expiry and for the earliest resend. Equality and hashing cover all four fields.
 */
package app.actions2

class EmailChallenge {
    val id: String
    val email: String
    val expiresAtMs: Long
    val resendAtMs: Long

    /**
     * The parameters put the two timestamps before id and email, unlike the field order, so
     * positional calls must follow this order or the values land in the wrong fields.
     */
    constructor(expiresAtMs: Long, resendAtMs: Long, id: String, email: String) {
        this.id = id
        this.email = email
        this.expiresAtMs = expiresAtMs
        this.resendAtMs = resendAtMs
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EmailChallenge) return false
        if (id != other.id) return false
        if (email != other.email) return false
        if (expiresAtMs != other.expiresAtMs) return false
        if (resendAtMs != other.resendAtMs) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + expiresAtMs.hashCode()
        result = 31 * result + resendAtMs.hashCode()
        return result
    }

    override fun toString(): String {
        return "EmailChallenge(id=$id, email=$email, expiresAtMs=$expiresAtMs, resendAtMs=$resendAtMs)"
    }
}
