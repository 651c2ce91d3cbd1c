/*
 * Singleton chat state whose toString is "WebTakeover". Equality is by type, so any two
 * WebTakeoverState objects are equal, and the hash is a fixed constant.
 */
package app.model2;

public final class WebTakeoverState extends ChatState {
    public static final WebTakeoverState instance = new WebTakeoverState();

    public boolean equals(Object obj) {
        if (this != obj) {
            return obj instanceof WebTakeoverState;
        }
        return true;
    }

    public int hashCode() {
        return -952488884;
    }

    public String toString() {
        return "WebTakeover";
    }
}
