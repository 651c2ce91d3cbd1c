/*
 * Holds a script whose font cannot be obtained, along with a reason string. FontState.notice shows
 * a fixed message for it, so the reason is only visible through equals, hashCode and toString.
 */
package app.paint;

public final class Unavailable extends FontState {
    public final Script script;
    public final String reason;

    public Unavailable(Script script, String reason) {
        this.script = script;
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Unavailable)) return false;
        Unavailable otherUnavailable = (Unavailable) other;
        if (this.script != otherUnavailable.script) return false;
        // A null reason makes this equals call throw NullPointerException.
        return this.reason.equals(otherUnavailable.reason);
    }

    @Override
    public final int hashCode() {
        int result = this.script.hashCode();
        // The hash is script's hash times 31 plus reason's hash, so the fields weigh in
        // declaration order.
        return this.reason.hashCode() + result * 31;
    }

    @Override
    public final String toString() {
        return "Unavailable(script=" + this.script + ", reason=" + this.reason + ")";
    }
}
