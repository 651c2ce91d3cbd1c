/*
 * Value pairing a label with a NormRect box. Equality checks both fields, and the hash is the
 * box's hash plus 31 times the label's hash.
 */
package app.talk;

public final class TalkMark {
    public final NormRect box;
    public final String label;

    public TalkMark(String label, NormRect box) {
        this.label = label;
        this.box = box;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            return (other instanceof TalkMark) && this.label.equals(((TalkMark) other).label) && this.box.equals(((TalkMark) other).box);
        }
        return true;
    }

    public final int hashCode() {
        return this.box.hashCode() + (this.label.hashCode() * 31);
    }

    public final String toString() {
        return "TalkMark(label=" + this.label + ", box=" + this.box + ")";
    }
}
