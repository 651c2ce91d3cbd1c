/*
 * Compares pairs of objects for sorting, with sortKind picking what is compared. Most kinds
 * compare the getAtMs timestamps of Choice, HandNote, Exchange or RiverLine entries. Kind 1 ranks
 * ServiceInfo package names instead. Both arguments are cast in every case, so a comparator must
 * only see the type its kind expects.
 */
package app.chat;

import android.content.pm.ServiceInfo;
import app.call.ui.AppUtilsKt;
import app.model2.Exchange;

import java.util.Comparator;
import kotlin.text.StringsKt;

public final class ServiceComparator implements Comparator {
    public final int sortKind;

    public ServiceComparator(int sortKind) {
        this.sortKind = sortKind;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (this.sortKind) {
            case 0:
                Choice choice = (Choice) o1;
                Choice choice3 = (Choice) o2;
                return AppUtilsKt.compareNullable(choice.getAtMs(), choice3.getAtMs());
            case 1:
                // The substrings are tested from most to least specific, because a name containing
                // either of the first two also contains the third. A package matching the first
                // test ranks 3 rather than 1, and a name matching none ranks 0.
                ServiceInfo serviceInfo1 = (ServiceInfo) o2;
                serviceInfo1.packageName.getClass();
                Integer val1 = StringsKt.contains(serviceInfo1.packageName, "google.android.tts", false) ? 3 :
                        StringsKt.contains(serviceInfo1.packageName, "google.android.as", false) ? 2 :
                                StringsKt.contains(serviceInfo1.packageName, "google", false) ? 1 : 0;
                ServiceInfo serviceInfo2 = (ServiceInfo) o1;
                serviceInfo2.packageName.getClass();
                Integer val2 = StringsKt.contains(serviceInfo2.packageName, "google.android.tts", false) ? 3 :
                        StringsKt.contains(serviceInfo2.packageName, "google.android.as", false) ? 2 :
                                StringsKt.contains(serviceInfo2.packageName, "google", false) ? 1 : 0;
                // val1 comes from o2 and val2 from o1, so ranks compare in reverse to the other
                // cases. With rank 3 for o1 and 0 for o2, the call is compareNullable(0, 3).
                return AppUtilsKt.compareNullable(val1, val2);
            case 2:
                HandNote handNote = (HandNote) o1;
                HandNote handNote3 = (HandNote) o2;
                return AppUtilsKt.compareNullable(handNote.getAtMs(), handNote3.getAtMs());
            case 3:
                Exchange exchange = (Exchange) o1;
                Exchange exchange3 = (Exchange) o2;
                return AppUtilsKt.compareNullable(exchange.getAtMs(), exchange3.getAtMs());
            // Case 4 does the same as case 3.
            case 4:
                Exchange exchange4 = (Exchange) o1;
                Exchange exchange5 = (Exchange) o2;
                return AppUtilsKt.compareNullable(exchange4.getAtMs(), exchange5.getAtMs());
            default:
                RiverLine riverLine = (RiverLine) o1;
                RiverLine riverLine3 = (RiverLine) o2;
                return AppUtilsKt.compareNullable(riverLine.getAtMs(), riverLine3.getAtMs());
        }
    }
}
