/*
 * Chat state singleton with no fields. Every PortraitState equals INSTANCE, its hash code is a
 * fixed constant, and toString gives Portrait.
 */
package app.model2;

public final class PortraitState extends ChatState {

    public static final PortraitState INSTANCE = new PortraitState();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PortraitState)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return -2124207682;
    }

    public final String toString() {
        return "Portrait";
    }
}
