/*
 * Splits a list into an older part and a recent tail. The tail covers the trailing run of entries
 * dated on or after localDate, as extracted by dateOf, with at least 20 entries, or the whole list
 * if it is shorter.
 */
package app.ui;

import kotlin.jvm.functions.Function1;
import kotlin.Pair;

import java.time.LocalDate;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class HistorySplitter {
    public static Pair splitByDate(List<?> list, LocalDate localDate, Function1 dateOf) {
        list.getClass();
        // An empty list gives two empty lists, and dateOf is never called.
        if (list.isEmpty()) return new Pair(CollectionsKt.emptyList(), CollectionsKt.emptyList());

        int n = 0;
        int m = list.size() - 1;

        // count trailing entries dated on or after localDate
        while (m >= 0 && !((LocalDate)dateOf.invoke(list.get(m))).isBefore(localDate)) {
            // The scan stops at the first entry from the end dated before localDate, so earlier
            // entries are not examined.
            n++; m--;
        }
        // Example: with 50 entries and 5 recent ones, maxRecords is 20, the start is 30, and the
        // result is [0,30) and [30,50). With 30 recent entries the start is 20. With 12 entries
        // the start is 0 and the older part is empty.
        final int maxRecords = Math.max(n, 20);

        final int firstBatchLen = Math.min(maxRecords, list.size());
        final int firstBatchStart = list.size() - firstBatchLen;

        if (firstBatchStart > 0) {
            // Both halves are subList views of the input list, not copies.
            return new Pair(list.subList(0, firstBatchStart), list.subList(firstBatchStart, list.size()));
        }
        return new Pair(CollectionsKt.emptyList(), list);
    }
}
