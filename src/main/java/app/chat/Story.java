/*
 * Value-style page marker made of an id, a done label and a title. equals, hashCode and toString
 * use all three fields, but only doneLabel and title have getters.
 */
package app.chat;

public final class Story implements PageMarker {

    public final String id;

    public final String doneLabel;

    public final String title;

    public Story(String id, String doneLabel, String title) {
        this.id = id;
        this.doneLabel = doneLabel;
        this.title = title;
    }

    public final String getDoneLabel() {
        return this.doneLabel;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Every field is compared with equals, so a null field in this object throws
        // NullPointerException.
        return (obj instanceof Story) && this.id.equals(((Story) obj).id) && this.doneLabel.equals(((Story) obj).doneLabel) && this.title.equals(((Story) obj).title);
    }

    @Override
    public final int hashCode() {
        // Combines the three hashes as (id * 31 + doneLabel) * 31 + title, with int wraparound;
        // hashes 1, 2 and 3 give 1026.
        return this.title.hashCode() + (this.id.hashCode() * 31 + this.doneLabel.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        return "Story(id=" + this.id + ", doneLabel=" + this.doneLabel + ", title=" + this.title + ")";
    }
}
