/*
 * App event carrying a status string. Two DoneEvents are equal exactly when their status strings
 * are equal, the hash code is the string's, and toString renders Done(status=...).
 */
package app.model2;


public final class DoneEvent extends AppEvent {

    public final String status;

    public DoneEvent(String str) {
        this.status = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DoneEvent)) {
            return false;
        }
        DoneEvent doneEvent = (DoneEvent) obj;
        if (!this.status.equals(doneEvent.status)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.status.hashCode();
    }

    public final String toString() {
        return "Done(status=" + this.status + ")";
    }
}
