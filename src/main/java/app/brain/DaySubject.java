/*
 * Holds a link, a name and a day count, with toString, equals and hashCode built from all three;
 * getLink returns the link.
 */
package app.brain;

public final class DaySubject {
    public final String link;
    public final String name;
    public final int days;
    /**
     * The constructor takes days first, while the fields list it last, so callers must follow this
     * signature's order.
     */
    public DaySubject(int days, String link, String name) {
        this.link = link;
        this.name = name;
        this.days = days;
    }
    public final String getLink() { return this.link; }
    @Override public final String toString() { return "DaySubject(link=" + this.link + ", name=" + this.name + ", days=" + this.days + ")"; }
    @Override public final boolean equals(Object o) { if (this != o) { if (o instanceof DaySubject) { DaySubject d = (DaySubject) o; if (this.link.equals(d.link) && this.name.equals(d.name) && this.days == d.days) return true; } return false; } return true; }
    @Override public final int hashCode() { int result = this.link.hashCode() * 31; result = (result + this.name.hashCode()) * 31; result += Integer.hashCode(this.days); return result; }
}
