package app.model2;

/**
 * Immutable pair of a kind and a text, with value equality over both fields.
 */
public final class MorningSentence {
    public final String kind;
    public final String text;

    public MorningSentence(String kind, String text) {
        this.kind = kind;
        this.text = text;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MorningSentence)) return false;
        MorningSentence morningSentence = (MorningSentence) other;
        if (!this.kind.equals(morningSentence.kind) || !this.text.equals(morningSentence.text))
            return false;
        return true;
    }

    public int hashCode() {
        // Combines the two hashes as kind times 31 plus text, so swapping kind and text usually
        // changes the hash. A null in either field throws.
        return (this.kind.hashCode() * 31) + this.text.hashCode();
    }

    public String toString() {
        return "MorningSentence(kind=" + this.kind + ", text=" + this.text + ")";
    }
}
