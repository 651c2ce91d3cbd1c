/*
 * Stateless ChatState singleton printed as "LocalAsk". Any two instances compare equal and share a
 * constant hash, so equality does not depend on identity.
 */
package app.model2;

public final class LocalAsk2 extends ChatState {
    public static final LocalAsk2 INSTANCE = new LocalAsk2();

    public LocalAsk2() {
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LocalAsk2)) return false;
        return true;
    }

    public int hashCode() {
        return -952707791;
    }

    public String toString() {
        return "LocalAsk";
    }
}
