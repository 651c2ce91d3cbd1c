/*
 * App event carrying one piece of text as delta. Events are equal when their delta strings are
 * equal, the hash code is the string's, and toString renders Text(delta=...).
 */
package app.model2;


public final class TextEvent extends AppEvent {

    public final String delta;

    public TextEvent(String str) {
        this.delta = str;
    }

    public final String getDelta() {
        return this.delta;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TextEvent)) {
            return false;
        }
        TextEvent textEvent = (TextEvent) obj;
        if (!this.delta.equals(textEvent.delta)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.delta.hashCode();
    }

    public final String toString() {
        return "Text(delta=" + this.delta + ")";
    }
}
