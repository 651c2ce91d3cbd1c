/*
 * Chat state singleton with no fields. Any ResyncState equals INSTANCE, hashCode is a fixed
 * constant, and toString gives Resync.
 */
package app.model2;

public final class ResyncState extends ChatState {

    public static final ResyncState INSTANCE = new ResyncState();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResyncState)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return -848006607;
    }

    public final String toString() {
        return "Resync";
    }
}
