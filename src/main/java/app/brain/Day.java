/*
 * A SearchTarget that holds a whole number of days back and is compared and hashed by that int
 * alone, so Day(3) equals Day(3).
 */
package app.brain;

public final class Day implements SearchTarget {
    public final int daysBack;
    public Day(int daysBack) {
        this.daysBack = daysBack;
    }
    @Override public final String toString() { return "Day(daysBack=" + this.daysBack + ")"; }
    @Override public final boolean equals(Object o) { if (this == o) return true; if (!(o instanceof Day)) return false; Day d = (Day) o; if (this.daysBack == d.daysBack) return true; return false; }
    @Override public final int hashCode() { return Integer.hashCode(this.daysBack); }
}
