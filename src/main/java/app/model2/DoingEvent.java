/*
 * App event carrying one line of text. Equality and hash code come only from that line, and
 * toString prints it as Doing(line=...), so events with equal lines are interchangeable.
 */
package app.model2;


public final class DoingEvent extends AppEvent {

    public final String line;

    public DoingEvent(String str) {
        this.line = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DoingEvent)) {
            return false;
        }
        DoingEvent doingEvent = (DoingEvent) obj;
        if (!this.line.equals(doingEvent.line)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.line.hashCode();
    }

    public final String toString() {
        return "Doing(line=" + this.line + ")";
    }
}
