/*
 * Chat state singleton with no fields. Any OtherState equals INSTANCE, hashCode is a fixed
 * constant, and toString gives Other.
 */
package app.model2;

public final class OtherState extends ChatState {

    public static final OtherState INSTANCE = new OtherState();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OtherState)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return 1078688717;
    }

    public final String toString() {
        return "Other";
    }
}
