/*
 * Indexes day facts by formatted date and turns a list of dates into per-day weights. Lookups go
 * through entryFor, which keys the map with PagePathsKt.formatDate, so keys in days must use that
 * same format. countsOn checks each date against the range from since to today before looking it
 * up, and countsForToday supplies the current date.
 */
package app.brain;


import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DayIndex {
    public static final IndexBuilder Companion = IndexBuilder.INSTANCE;
    /**
     * Keyed by date strings as produced by PagePathsKt.formatDate; values are read back as
     * DayFacts.
     */
    public final LinkedHashMap days;
    public final LocalDate since;
    public final List subjects;

    public DayIndex(LinkedHashMap map, LocalDate localDate, List list) {
        this.days = map;
        this.since = localDate;
        this.subjects = list;
    }

    /**
     * Delegates to countsOn with the system clock's date in the default time zone.
     */
    public static ArrayList countsForToday(DayIndex dayIndex, ArrayList dates) {
        LocalDate localDateNow = LocalDate.now();
        localDateNow.getClass();
        return dayIndex.countsOn(dates, localDateNow);
    }

    // 1-based day number counted from the first indexed day.
    public final int dayNumber(LocalDate date) {
        // Example: a date three days after since gives 4, since itself gives 1, and any earlier
        // date is clamped up to 1 instead of going to zero or below.
        return Math.max(1, (int) ChronoUnit.DAYS.between(this.since, date) + 1);
    }

    public final DayFacts entryFor(LocalDate date) {
        Set set = PagePathsKt.getROOT_FILES();
        return (DayFacts) this.days.get(PagePathsKt.formatDate(date));
    }

    public final Map getDays() {
        return this.days;
    }

    /**
     * Keeps one slot per input date, in order. Dates before since or after today give null; dates
     * in range give the entry's length, or 0 when the day has no entry. The list, nulls included,
     * is then handed to sqrtWeights and copied into a new ArrayList.
     */
    public final ArrayList countsOn(ArrayList days, LocalDate today) {
        today.getClass();
        ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(days, 10));
        Iterator it = days.iterator();
        while (it.hasNext()) {
            LocalDate localDate = (LocalDate) it.next();
            Integer numValueOf = null;
            // Both ends are inclusive, so since and today themselves are looked up.
            if (!localDate.isBefore(this.since) && !localDate.isAfter(today)) {
                DayFacts dayFactsEntryFor = entryFor(localDate);
                Integer lengthWeight = dayFactsEntryFor != null ? Integer.valueOf(dayFactsEntryFor.getLength()) : null;
                numValueOf = Integer.valueOf(lengthWeight != null ? lengthWeight.intValue() : 0);
            }
            arrayList.add(numValueOf);
        }
        Companion.getClass();
        return new ArrayList(Companion.sqrtWeights(arrayList));
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DayIndex)) {
            return false;
        }
        DayIndex dayIndex = (DayIndex) other;
        return this.days.equals(dayIndex.days) && this.since.equals(dayIndex.since) && this.subjects.equals(dayIndex.subjects);
    }

    @Override
    public final int hashCode() {
        // Combines days, since and subjects with the 31 multiplier, the same fields equals
        // compares, so equal indexes hash alike.
        return this.subjects.hashCode() + ((this.since.hashCode() + (this.days.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "DayIndex(days=" + this.days + ", since=" + this.since + ", subjects=" + this.subjects + ")";
    }
}
