/*
 * Stateless ChatState singleton printed as "Matters". Equality is by type alone and the hash is
 * constant, so any instance matches INSTANCE.
 */
package app.model2;

public final class MattersAsk extends ChatState {
    public static final MattersAsk INSTANCE = new MattersAsk();

    public MattersAsk() {
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MattersAsk)) return false;
        return true;
    }

    public int hashCode() {
        return -774702257;
    }

    public String toString() {
        return "Matters";
    }
}
