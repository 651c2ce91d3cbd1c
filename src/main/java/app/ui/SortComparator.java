/*
 * Comparator whose ordering is picked by $r8$classId, one case per element type. Each case casts
 * both arguments to its own type, so an instance must only be used on elements of that type.
 * compareValues treats null as smaller, so nulls come first in ascending cases and last in the
 * cases that swap the arguments.
 */
package app.ui;

import app.chat.Choice;
import app.files2.BookFile;
import app.files2.FileVersion;
import app.model.Matter;
import app.model.Step;
import app.shop.ListingState;
import java.time.LocalDate;
import java.util.Comparator;
import java.util.Map;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

public final class SortComparator implements Comparator {
    public final int $r8$classId;

    public SortComparator(int i) {
        this.$r8$classId = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                // Oldest first, by the LocalDate in each Pair's first slot.
                return ComparisonsKt.compareValues((LocalDate) ((Pair) obj).getFirst(), (LocalDate) ((Pair) obj2).getFirst());
            case 1:
                // Same key as case 0 with the arguments swapped, so the newest date comes first.
                return ComparisonsKt.compareValues((LocalDate) ((Pair) obj2).getFirst(), (LocalDate) ((Pair) obj).getFirst());
            case 2:
                // Newest first, by the timestamp of each file's last version; a file with no
                // versions counts as 0, so with timestamps 5 and none, the file at 5 comes first.
                FileVersion fileVersion = CollectionsKt.lastOrNull(((BookFile) obj2).versions);
                Long valueOf = Long.valueOf(fileVersion != null ? fileVersion.timestamp : 0L);
                FileVersion fileVersion2 = CollectionsKt.lastOrNull(((BookFile) obj).versions);
                return ComparisonsKt.compareValues(valueOf, Long.valueOf(fileVersion2 != null ? fileVersion2.timestamp : 0L));
            case 3:
                // Longest key first; for example "abc" sorts before "ab".
                return ComparisonsKt.compareValues(Integer.valueOf(((String) ((Map.Entry) obj2).getKey()).length()), Integer.valueOf(((String) ((Map.Entry) obj).getKey()).length()));
            case 4:
                // Newest first, by the at value of the Step in each Pair's second slot, with null
                // counted as 0.
                Long l = ((Step) ((Pair) obj2).getSecond()).getAt();
                Long valueOf2 = Long.valueOf(l != null ? l.longValue() : 0L);
                Long l2 = ((Step) ((Pair) obj).getSecond()).getAt();
                return ComparisonsKt.compareValues(valueOf2, Long.valueOf(l2 != null ? l2.longValue() : 0L));
            case 5:
                // Ascending by locale.
                return ComparisonsKt.compareValues(((ListingState) obj).getLocale(), ((ListingState) obj2).getLocale());
            case 6:
                // Most recent lastAtMs first.
                return ComparisonsKt.compareValues(((ChatSummary) obj2).lastAtMs, ((ChatSummary) obj).lastAtMs);
            case 7:
                // Ascending by atMs.
                return ComparisonsKt.compareValues(((Choice) obj).getAtMs(), ((Choice) obj2).getAtMs());
            default:
                Matter matter = (Matter) obj;
                Matter matter2 = (Matter) obj2;
                // Matters that need you map to 0 and the rest to 1, so the ones that need you sort
                // first.
                Integer valueOf3 = Integer.valueOf(matter.isNeedsYou() ? 0 : 1);
                Integer valueOf4 = Integer.valueOf(matter2.isNeedsYou() ? 0 : 1);
                return ComparisonsKt.compareValues(valueOf3, valueOf4);
        }
    }
}
