/*
 * Stateless ChatState singleton. Every instance equals every other and shares one fixed hash, so a
 * separately constructed object still matches INSTANCE.
 */
package app.model2;

public final class LibraryAsk extends ChatState {
    public static final LibraryAsk INSTANCE = new LibraryAsk();

    public LibraryAsk() {
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LibraryAsk)) return false;
        return true;
    }

    public int hashCode() {
        return -1449859528;
    }

    public String toString() {
        return "Library";
    }
}
