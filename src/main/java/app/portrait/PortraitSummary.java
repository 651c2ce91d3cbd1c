/*
 * Value type for a portrait summary whose equals, hashCode and toString each cover all four
 * fields; a Companion instance is created when the class loads.
 */
package app.portrait;

import app.dispatch.ComposeHelpers;

/**
 Summary of a portrait: its month, first line, whether it is short, and when it was written.
 */
public final class PortraitSummary {
    public static final PortraitSummaryCompanion Companion = new PortraitSummaryCompanion();
    public final String month;
    public final String firstLine;
    public final boolean isShort;
    public final String writtenAt;

    public PortraitSummary(String month, String firstLine, boolean isShort, String writtenAt) {
        this.month = month;
        this.firstLine = firstLine;
        this.isShort = isShort;
        this.writtenAt = writtenAt;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        // Two summaries are equal when they are the same object, or when the other PortraitSummary
        // matches on month, first line, short flag and written-at text. The string fields must be
        // non-null.
        if (this != other) {
            if (!(other instanceof PortraitSummary)) {
                return false;
            }
            PortraitSummary that = (PortraitSummary) other;
            if (!this.month.equals(that.month) || !this.firstLine.equals(that.firstLine) || this.isShort != that.isShort || !this.writtenAt.equals(that.writtenAt)) {
                return false;
            }
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The month hash is multiplied by 31 and fed through ComposeHelpers together with the
        // first line and the short flag; the written-at hash is then added.
        int result = this.month.hashCode();
        return this.writtenAt.hashCode() + ComposeHelpers.combineBoolean(ComposeHelpers.combineString(result * 31, this.firstLine, 31), 31, this.isShort);
    }

    @Override // java.lang.Object
    public final String toString() {
        // The isShort flag is printed under the label short.
        return ComposeHelpers.newBuilderFive("PortraitSummary(month=", this.month, ", firstLine=", this.firstLine, ", short=")
                .append(this.isShort).append(", writtenAt=").append(this.writtenAt).append(")").toString();
    }
}
