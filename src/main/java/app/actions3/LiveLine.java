/*
 * Immutable value for one line of text, holding an id, whether the line is theirs, the text
 * itself, and whether it is final. equals compares all four fields, and hashCode mixes the same
 * four fields, so equal lines produce equal hash inputs.
 */
package app.actions3;

import app.dispatch.ComposeHelpers;

public final class LiveLine {
    public final String lineId;
    public final boolean theirs;
    public final String text;
    public final boolean isFinal;

    /**
     * The parameter order differs from the field order: text comes before theirs here.
     */
    public LiveLine(String lineId, String text, boolean theirs, boolean isFinal) {
        this.lineId = lineId;
        this.theirs = theirs;
        this.text = text;
        this.isFinal = isFinal;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // The id is checked first, so lines with different ids are unequal whatever their
            // other fields hold.
            if (!(obj instanceof LiveLine) || !this.lineId.equals(((LiveLine) obj).lineId)) {
                return false;
            }
            LiveLine liveLine = (LiveLine) obj;
            if (this.theirs != liveLine.theirs || !this.text.equals(liveLine.text) || this.isFinal != liveLine.isFinal) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from the id's hash times 31, then folds in theirs and text with factor 31 through
        // the helpers. isFinal's hash is added last.
        int combined = ComposeHelpers.combineString(ComposeHelpers.combineBoolean(this.lineId.hashCode() * 31, 31, this.theirs), this.text, 31);
        return Boolean.hashCode(this.isFinal) + combined;
    }

    @Override
    public final String toString() {
        return "LiveLine(id=" + this.lineId + ", theirs=" + this.theirs + ", text=" + this.text + ", isFinal=" + this.isFinal + ")";
    }
}
