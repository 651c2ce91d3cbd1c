/*
 * YearMonthCompanion implementation wrapping a TokenMarker place. equals, hashCode and toString
 * all delegate to that place, so equal places give equal items, and as a YearMonthCompanion it can
 * be passed to ActionInvoker's Page branches.
 */
package app.chat;

public final class WorksItem implements YearMonthCompanion {
    public final TokenMarker place;

    public WorksItem(TokenMarker tokenMarker) {
        this.place = tokenMarker;
    }

    public final TokenMarker getPlace() {
        return this.place;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            return (other instanceof WorksItem) && this.place.equals(((WorksItem) other).place);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.place.hashCode();
    }

    @Override
    public final String toString() {
        return "Works(place=" + this.place + ")";
    }
}
