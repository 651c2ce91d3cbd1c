/*
 * Immutable value for one day page: an index, the LocalDate, its preformatted string, a day number
 * and a list of blocks. It has field-by-field equals, hashCode and toString.
 */
package app.chat;

import java.time.LocalDate;
import java.util.ArrayList;

public final class DayPageData {
    public final int dayIndex;
    public final LocalDate date;
    public final String dateString;
    public final int dayNumber;
    public final ArrayList blocks;

    public DayPageData(int dayIndex, LocalDate localDate, String dateString, int dayNumber, ArrayList arrayList) {
        this.dayIndex = dayIndex;
        this.date = localDate;
        this.dateString = dateString;
        this.dayNumber = dayNumber;
        this.blocks = arrayList;
    }

    public final LocalDate getDate() {
        return this.date;
    }

    public final String getDateString() {
        return this.dateString;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            // Compares all five fields. blocks uses ArrayList.equals, which compares element by
            // element in order, so the same blocks in another order make two pages unequal.
            return (other instanceof DayPageData) && this.dayIndex == ((DayPageData) other).dayIndex && this.date.equals(((DayPageData) other).date) && this.dateString.equals(((DayPageData) other).dateString) && this.dayNumber == ((DayPageData) other).dayNumber && this.blocks.equals(((DayPageData) other).blocks);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31, as (((dayIndex*31 + date)*31 +
        // dateString)*31 + dayNumber)*31 + blocks, where each term is that field's hash. int
        // overflow wraps silently.
        return this.blocks.hashCode() + (Integer.hashCode(this.dayNumber) + (this.dateString.hashCode() + (this.date.hashCode() + (Integer.hashCode(this.dayIndex) * 31)) * 31) * 31) * 31;
    }

    @Override
    public final String toString() {
        return "DayPageData(dayIndex=" + this.dayIndex + ", date=" + this.date + ", dateString=" + this.dateString + ", dayNumber=" + this.dayNumber + ", blocks="
                + this.blocks + ")";
    }
}
