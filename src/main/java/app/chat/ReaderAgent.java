/*
 * ScreenKey identified only by its id string: equality, hashing and text all come from that one
 * field.
 */
package app.chat;

public final class ReaderAgent implements ScreenKey {
    public final String id;

    public ReaderAgent(String id) {
        this.id = id;
    }

    public final String getId() {
        return this.id;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ReaderAgent)) return false;
        ReaderAgent other = (ReaderAgent) obj;
        // Compares string contents, so keys built from equal ids match. A null id throws
        // NullPointerException here and in hashCode.
        return this.id.equals(other.id);
    }

    @Override
    public final int hashCode() {
        return this.id.hashCode();
    }

    @Override
    public final String toString() {
        return "ReaderAgent(id=" + this.id + ")";
    }
}
