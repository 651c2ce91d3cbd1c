/*
 * Value holder for an invalid content state, made of a reason and a message. Equality and hashing
 * cover both fields.
 */
package app.ui;

import app.actions2.CommonUtils;

public final class InvalidState implements ContentMarker {
    public final String reason;
    public final String message;

    public InvalidState(String reason, String message) {
        this.reason = reason;
        this.message = message;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InvalidState)) {
            return false;
        }
        InvalidState invalidState = (InvalidState) obj;
        // Both fields are dereferenced, so a null reason or message on this side throws
        // NullPointerException instead of returning false.
        return this.reason.equals(invalidState.reason) && this.message.equals(invalidState.message);
    }

    @Override
    public final int hashCode() {
        // Example: a reason hash of 2 and a message hash of 5 give 5 + 2 * 31 = 67.
        return this.message.hashCode() + (this.reason.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return CommonUtils.concatQuint("Invalid(reason=", this.reason, ", message=", this.message, ")");
    }
}
