package app.model2;

/**
 * Stateless AppEvent singleton; unlike the chat states it extends AppEvent. Any ThinkingState
 * equals INSTANCE, hashCode is fixed, and toString gives Thinking.
 */
public final class ThinkingState extends AppEvent {

    public static final ThinkingState INSTANCE = new ThinkingState();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ThinkingState)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return -879315332;
    }

    public final String toString() {
        return "Thinking";
    }
}
