/*
 * Stateless ContentState singleton printed as "Loading". All instances are equal and share one
 * constant hash, so comparing against INSTANCE works even for new objects.
 */
package app.model2;

public final class LoadingState implements ContentState {
    public static final LoadingState INSTANCE = new LoadingState();

    public LoadingState() {
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LoadingState)) return false;
        return true;
    }

    public int hashCode() {
        return -1765818051;
    }

    public String toString() {
        return "Loading";
    }
}
