/*
 * Immutable value holding one itinerary day's title and its stops. Equality, the hash (31 times
 * the title hash plus the stops hash) and the text form are all built from both fields.
 */
package app.feed;

import java.util.List;

public final class Day {
    /**
     * Declared as Object, but the constructor is the only place it is set and it takes a List, so
     * the cast in getStops holds.
     */
    public final Object stops;
    public final String title;

    public Day(String str, List list) {
        this.title = str;
        this.stops = list;
    }

    public final List getStops() {
        return (List) this.stops;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof Day)) {
                return false;
            }
            Day day = (Day) obj;
            if (!this.title.equals(day.title) || !this.stops.equals(day.stops)) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        return this.stops.hashCode() + (this.title.hashCode() * 31);
    }

    public final String toString() {
        return "Day(title=" + this.title + ", stops=" + this.stops + ")";
    }
}
