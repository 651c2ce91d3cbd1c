/*
 * Immutable AppEvent holding a part string, a delta string, an int seg and an end flag, with value
 * equality over all four.
 */
package app.model2;

public final class SayEvent extends AppEvent {
    public final String delta;
    public final boolean end;
    public final int seg;
    public final String part;

    /**
     * The constructor takes part, delta, seg, end in that order, which differs from the field
     * declarations, so positional arguments must follow it.
     */
    public SayEvent(String part, String delta, int seg, boolean end) {
        super();
        this.seg = seg;
        this.part = part;
        this.delta = delta;
        this.end = end;
    }

    public final String getDelta() {
        return this.delta;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SayEvent)) return false;
        SayEvent sayEvent = (SayEvent) other;
        if (this.seg == sayEvent.seg && this.part.equals(sayEvent.part) && this.delta.equals(sayEvent.delta) && this.end == sayEvent.end)
            return true;
        return false;
    }

    public int hashCode() {
        // Folds the four hashes with multiplier 31 in the order seg, part, delta, end.
        return (((((Integer.hashCode(this.seg) * 31) + this.part.hashCode()) * 31)
                + this.delta.hashCode()) * 31)
                + Boolean.hashCode(this.end);
    }

    public String toString() {
        // The printed name is "Say", not the class name.
        return "Say(seg=" + this.seg + ", part=" + this.part + ", delta=" + this.delta + ", end=" + this.end + ")";
    }
}
