/*
 * Immutable pair of two integer counts with value-based equals, a matching hashCode and a labelled
 * string form.
 */
package app.ui;

import app.widget.holder.StringKeyFactory;

public final class WordStats {
    public final int cjkCount;
    public final int latinCount;

    public WordStats(int cjkCount, int latinCount) {
        this.cjkCount = cjkCount;
        this.latinCount = latinCount;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WordStats)) {
            return false;
        }
        WordStats other = (WordStats) obj;
        if (this.cjkCount != other.cjkCount) {
            return false;
        }
        return this.latinCount == other.latinCount;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the value itself, so the hash is 31 times cjkCount plus
        // latinCount; for example, (2, 3) gives 65, and large counts wrap on overflow.
        int result = Integer.hashCode(this.cjkCount) * 31;
        return Integer.hashCode(this.latinCount) + result;
    }

    @Override
    public final String toString() {
        return StringKeyFactory.newBuilder("WordStats(cjk=", this.cjkCount, ", latin=", this.latinCount, ")").toString();
    }
}
