/*
 * Returns a new list with the devices ordered by a SortComparator(0) wrapped in two
 * ChainedComparator layers; the input list is not reordered.
 */
package app.actions2;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class DeviceParser {
    public static List sortDevices(ArrayList arrayList) {
        return CollectionsKt.sortedWith(arrayList, new ChainedComparator(new ChainedComparator(new SortComparator(0), 1), 0));
    }
}
