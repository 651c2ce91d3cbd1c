/*
 * ChatState carrying one file string. Two offers are equal when their file strings are equal, and
 * the hash is the string's hash.
 */
package app.model2;

public final class MergeOffer extends ChatState {
    public final String file;

    public MergeOffer(String file) {
        super();
        this.file = file;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        // A null file makes equals and hashCode throw.
        if (!(other instanceof MergeOffer) || !this.file.equals(((MergeOffer) other).file))
            return false;
        return true;
    }

    public int hashCode() {
        return this.file.hashCode();
    }

    public String toString() {
        return "MergeOffer(file=" + this.file + ")";
    }
}
