/*
 * Singleton chat state whose toString is "Tonight". Equality is by type, so any two TonightState
 * objects are equal, and the hash is a fixed constant.
 */
package app.model2;

public final class TonightState extends ChatState {
    public static final TonightState instance = new TonightState();

    public boolean equals(Object obj) {
        if (this != obj) {
            return obj instanceof TonightState;
        }
        return true;
    }

    public int hashCode() {
        return 1537797114;
    }

    public String toString() {
        return "Tonight";
    }
}
