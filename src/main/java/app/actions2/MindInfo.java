/*
 * An immutable value of three text lines built by MindInfoParser, with equality defined over all
 * three fields.
 */
package app.actions2;

import app.dispatch.ComposeHelpers;

public final class MindInfo {
    public static final MindInfoParser Companion = new MindInfoParser();
    public final String models;
    public final String membershipLine;
    public final String aboutLine;

    public MindInfo(String str, String str2, String str3) {
        this.models = str;
        this.membershipLine = str2;
        this.aboutLine = str3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Calls equals on this object's own fields, so they must be non-null; MindInfoParser
            // always passes strings, using empty ones for missing values.
            return (obj instanceof MindInfo) && this.models.equals(((MindInfo) obj).models) && this.membershipLine.equals(((MindInfo) obj).membershipLine) && this.aboutLine.equals(((MindInfo) obj).aboutLine);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the hashes of all three fields, starting from models' hash times 31, so objects
        // that are equal by equals hash alike.
        return this.aboutLine.hashCode() + ComposeHelpers.combineString(this.models.hashCode() * 31, this.membershipLine, 31);
    }

    @Override
    public final String toString() {
        return ComposeHelpers.appendTwo(ComposeHelpers.newBuilderFive("MindInfo(models=", this.models, ", membershipLine=", this.membershipLine, ", aboutLine="), this.aboutLine, ")");
    }
}
