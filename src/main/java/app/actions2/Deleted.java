/*
 * A value type around one StillBilled. Equality and hash both delegate to that field, so two
 * Deleted with equal stillBilled values are equal. A null field makes hashCode and equals throw
 * NullPointerException.
 */
package app.actions2;

public final class Deleted implements EmergencyActionParser {
    public final StillBilled stillBilled;

    public Deleted(StillBilled stillBilled) {
        this.stillBilled = stillBilled;
    }

    @Override
    public final int hashCode() {
        return this.stillBilled.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Deleted)) {
            return false;
        }
        Deleted deleted = (Deleted) other;
        if (!this.stillBilled.equals(deleted.stillBilled)) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return "Deleted(stillBilled=" + this.stillBilled + ")";
    }
}
