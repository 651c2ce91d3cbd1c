/*
 * Orders values for many kinds of list through one Comparator. The selector given at construction
 * picks one of sixteen numbered orderings, and any other value falls to a case-insensitive Pair
 * ordering. Most cases read one key from each argument and hand both to
 * AppUtilsKt.compareNullable; cases that pass obj2 first reverse the result. Each case casts its
 * arguments to the type it expects, so a comparator built with a given selector must only see
 * lists of that type, or the cast throws ClassCastException.
 */
package app.actions2;

import ai.pellaro.mono.phonecontrol.AllowedPhoneApp;
import ai.pellaro.mono.phonecontrol.PhoneControlSessionRecord;
import app.actions3.ThreadItem;
import app.brain.BrainChange;
import app.brain.DaySubject;
import app.call.ui.AppUtilsKt;
import app.files2.BookFile;
import app.files2.FileVersion;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import java.io.File;
import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

// Shared comparator; the selector picks which ordering is applied.
public final class SortComparator implements Comparator {
    /**
     * Fixed at construction; chooses the case used in compare.
     */
    public final int selector;

    public SortComparator(int i) {
        this.selector = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.selector) {
            case 0:
                // obj2 is passed first, so the online values sort in reverse.
                return AppUtilsKt.compareNullable(((MacPresence) obj2).getOnline(), ((MacPresence) obj).getOnline());
            case 1:
                Map.Entry entry = (Map.Entry) obj;
                Map.Entry entry2 = (Map.Entry) obj2;
                // getClass on a null entry throws NullPointerException, so null entries are
                // rejected; keys must implement Comparable and compare in natural order.
                entry.getClass();
                entry2.getClass();
                Object key = entry.getKey();
                Object key2 = entry2.getKey();
                ((Comparable) key).getClass();
                ((Comparable) key2).getClass();
                return ((Comparable) key).compareTo((Comparable) key2);
            case 2:
                return AppUtilsKt.compareNullable(((BrainChange) obj).getSeq(), ((BrainChange) obj2).getSeq());
            case 3:
                // Reversed: larger days come first.
                return AppUtilsKt.compareNullable(((DaySubject) obj2).days, ((DaySubject) obj).days);
            case 4:
                return AppUtilsKt.compareNullable(((ThreadItem) obj).getAtMs(), ((ThreadItem) obj2).getAtMs());
            case 5:
                return AppUtilsKt.compareNullable((LocalDate) ((Map.Entry) obj).getKey(), (LocalDate) ((Map.Entry) obj2).getKey());
            case 6:
                // Reversed: higher version numbers come first.
                return AppUtilsKt.compareNullable(((FileVersion) obj2).number, ((FileVersion) obj).number);
            case 7:
                // Sorts files by the timestamp of their last version, reversed; a file with no
                // versions counts as 0L. For example, timestamps 500 and none compare as 500
                // against 0.
                FileVersion fileVersion = (FileVersion) CollectionsKt.lastOrNull(((BookFile) obj2).versions);
                Long valueOf = Long.valueOf(fileVersion != null ? fileVersion.timestamp : 0L);
                FileVersion fileVersion2 = (FileVersion) CollectionsKt.lastOrNull(((BookFile) obj).versions);
                return AppUtilsKt.compareNullable(valueOf, Long.valueOf(fileVersion2 != null ? fileVersion2.timestamp : 0L));
            case 8:
                // Reversed Boolean order puts directories (true) before plain files (false).
                return AppUtilsKt.compareNullable(Boolean.valueOf(((File) obj2).isDirectory()), Boolean.valueOf(((File) obj).isDirectory()));
            case 9:
                // Reversed: the most recently modified file comes first.
                return AppUtilsKt.compareNullable(Long.valueOf(((File) obj2).lastModified()), Long.valueOf(((File) obj).lastModified()));
            case 10: {
                // Slides without a parsable number sort last.
                ZipEntry zipEntry = (ZipEntry) obj;
                // The $ anchors the match to the end of the name, so "ppt/slides/slide10.xml"
                // yields 10, while "slide10.xml.rels" yields no match.
                Pattern pattern = Pattern.compile("slide(\\d+)\\.xml$");
                String name = zipEntry.getName();
                Matcher matcher = pattern.matcher(name);
                MatchResult match = new Regex(pattern).find(name, 0);
                // Default for the second name; it is replaced only when that name's number parses.
                int number2 = Integer.MAX_VALUE;
                String group;
                Integer parsed;
                int number1;
                // toIntOrNull returns null for digits beyond the Int range, and such a name then
                // counts as MAX_VALUE, like a missing match.
                if (match != null && (group = (String) ((List) match.getGroupValues()).get(1)) != null
                        && (parsed = StringsKt.toIntOrNull(group, 10)) != null) {
                    number1 = parsed;
                } else {
                    number1 = Integer.MAX_VALUE;
                }
                ZipEntry zipEntry2 = (ZipEntry) obj2;
                Pattern pattern2 = Pattern.compile("slide(\\d+)\\.xml$");
                String name2 = zipEntry2.getName();
                Matcher matcher2 = pattern2.matcher(name2);
                MatchResult match2 = new Regex(pattern2).find(name2, 0);
                if (match2 != null) {
                    String group2 = (String) ((List) match2.getGroupValues()).get(1);
                    if (group2 != null) {
                        Integer parsed2 = StringsKt.toIntOrNull(group2, 10);
                        if (parsed2 != null) {
                            number2 = parsed2;
                        }
                    }
                }
                // Numeric rather than text order: slide2 (2) comes before slide10 (10), which
                // plain string comparison would reverse.
                return AppUtilsKt.compareNullable(Integer.valueOf(number1), Integer.valueOf(number2));
            }
            case 11: {
                // Sheets without a parsable number sort last.
                ZipEntry zipEntry3 = (ZipEntry) obj;
                // Same parsing as case 10 for names ending "sheetN.xml"; for example, "sheet3.xml"
                // gives 3 and "sheet.xml" gives MAX_VALUE.
                Pattern pattern3 = Pattern.compile("sheet(\\d+)\\.xml$");
                String name3 = zipEntry3.getName();
                Matcher matcher3 = pattern3.matcher(name3);
                MatchResult match3 = new Regex(pattern3).find(name3, 0);
                int number4 = Integer.MAX_VALUE;
                String group3;
                Integer parsed3;
                int number3;
                if (match3 != null && (group3 = (String) ((List) match3.getGroupValues()).get(1)) != null
                        && (parsed3 = StringsKt.toIntOrNull(group3, 10)) != null) {
                    number3 = parsed3;
                } else {
                    number3 = Integer.MAX_VALUE;
                }
                ZipEntry zipEntry4 = (ZipEntry) obj2;
                Pattern pattern4 = Pattern.compile("sheet(\\d+)\\.xml$");
                String name4 = zipEntry4.getName();
                Matcher matcher4 = pattern4.matcher(name4);
                MatchResult match4 = new Regex(pattern4).find(name4, 0);
                if (match4 != null) {
                    String group4 = (String) ((List) match4.getGroupValues()).get(1);
                    if (group4 != null) {
                        Integer parsed4 = StringsKt.toIntOrNull(group4, 10);
                        if (parsed4 != null) {
                            number4 = parsed4;
                        }
                    }
                }
                return AppUtilsKt.compareNullable(Integer.valueOf(number3), Integer.valueOf(number4));
            }
            case 12:
                // Natural order; both arguments must be mutually Comparable.
                return ((Comparable) obj).compareTo((Comparable) obj2);
            case 13:
                String str = (String) ((Pair) obj).getSecond();
                // Lowercasing with Locale.ROOT gives the same result on every device, unlike the
                // default case below.
                Locale locale = Locale.ROOT;
                str.getClass();
                String lowerCase = str.toLowerCase(locale);
                lowerCase.getClass();
                String str2 = (String) ((Pair) obj2).getSecond();
                str2.getClass();
                String lowerCase2 = str2.toLowerCase(locale);
                lowerCase2.getClass();
                return AppUtilsKt.compareNullable(lowerCase, lowerCase2);
            case 14:
                // Reversed: the latest session start comes first.
                return AppUtilsKt.compareNullable(Long.valueOf(((PhoneControlSessionRecord) obj2).getStartedAtMs()), Long.valueOf(((PhoneControlSessionRecord) obj).getStartedAtMs()));
            case 15:
                // Reversed: the most recently allowed app comes first.
                return AppUtilsKt.compareNullable(Long.valueOf(((AllowedPhoneApp) obj2).getAllowedAtMs()), Long.valueOf(((AllowedPhoneApp) obj).getAllowedAtMs()));
            default:
                String str3 = (String) ((Pair) obj).getSecond();
                str3.getClass();
                // Uses the device locale, so lowercasing can differ by locale (for example Turkish
                // dotted and dotless i), unlike case 13.
                Locale locale2 = Locale.getDefault();
                locale2.getClass();
                String lowerCase3 = str3.toLowerCase(locale2);
                lowerCase3.getClass();
                String str4 = (String) ((Pair) obj2).getSecond();
                str4.getClass();
                Locale locale3 = Locale.getDefault();
                locale3.getClass();
                String lowerCase4 = str4.toLowerCase(locale3);
                lowerCase4.getClass();
                return AppUtilsKt.compareNullable(lowerCase3, lowerCase4);
        }
    }
}
