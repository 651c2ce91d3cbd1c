/*
 * Stateless ContentState singleton printed as "Lost". Every instance equals every other and has a
 * fixed hash, so it can be matched against INSTANCE.
 */
package app.model2;

public final class LostState implements ContentState {
    public static final LostState INSTANCE = new LostState();

    public LostState() {
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LostState)) return false;
        return true;
    }

    public int hashCode() {
        return -1946497341;
    }

    public String toString() {
        return "Lost";
    }
}
