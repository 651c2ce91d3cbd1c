/*
 * Stateless ContentState singleton printed as "Stalled". Equality is by type only and the hash is
 * fixed, so any instance equals INSTANCE.
 */
package app.model2;

public final class StalledState implements ContentState {
    public static final StalledState INSTANCE = new StalledState();

    public StalledState() {
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof StalledState)) return false;
        return true;
    }

    public int hashCode() {
        return 295127104;
    }

    public String toString() {
        return "Stalled";
    }
}
