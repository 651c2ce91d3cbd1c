/*
 * Runs a free-text search over a book snapshot and returns grouped hits. The query is split on
 * whitespace and each term is normalized. A piece of text matches only when it contains every term
 * after the same normalization, which containsAll checks. buildEntries scans four areas in a fixed
 * order, each with its own hit cap: the people, threads and places folders, then day pages, shelf
 * pages under done/, and the profile pages. Matching text is shortened with excerptAround, and
 * each hit carries a route for opening its page.
 */
package app.brain;

import app.chat.LineItem;
import app.chat.MeProfile;
import app.chat.Person;
import app.chat.Place;
import app.chat.SelfPage;
import app.chat.StoryName;
import app.chat.YearMonthCompanion;
import app.dispatch.ComposeHelpers;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;


import kotlin.text.Regex;

import kotlin.Pair;

import java.text.Normalizer;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.text.StringsKt;

public final class DigestBuilder {
    /**
     * Month abbreviation and day in the default locale, used for day-page titles and shelf dates.
     */
    public static final DateTimeFormatter SHORT_DATE = DateTimeFormatter.ofPattern("MMM d", Locale.getDefault());
    /**
     * Matches runs of characters in the Unicode combining diacritical marks block, which NFKD
     * splits off from accented letters.
     */
    public static final Regex COMBINING_MARKS = new Regex("\\p{InCombiningDiacriticalMarks}+");

    // Cuts long text to a window of 36 characters around the earliest term match.
    public static String excerptAround(String text, ArrayList positions) {
        Integer pos = null;
        // Text of 80 characters or fewer is returned whole, without searching for terms.
        if (text.length() <= 80) {
            return text;
        }
        // Term positions are looked up in the normalized text because the terms were normalized
        // the same way.
        String lowercase = normalize(text);
        ArrayList arrayList = new ArrayList<>();
        Iterator it = positions.iterator();
        while (it.hasNext()) {
            // A case-sensitive search is enough because both sides are already lowercased; terms
            // that don't occur are dropped.
            int index = StringsKt.indexOf(lowercase, (String) it.next(), 0, false);
            Integer numValueOf = Integer.valueOf(index);
            if (index < 0) {
                numValueOf = null;
            }
            if (numValueOf != null) {
                arrayList.add(numValueOf);
            }
        }
        // The earliest position among all found terms becomes the center of the window.
        Integer num = arrayList.isEmpty() ? null : (Integer) java.util.Collections.min(arrayList);
        if (num != null) {
            pos = num;
        }
        if (pos == null) {
            // When no term is found, the first 72 characters are kept and the cut is marked with
            // an ellipsis.
            String head = StringsKt.take(text, 72);
            return head.concat("\u2026");
        }
        int iIntValue = pos.intValue();
        // The window runs from 36 before to 36 after the match, clamped to the text. Example: in a
        // 200-character text with the match at 100 the slice is 64 to 136 with ellipses on both
        // sides; with the match at 10 it is 0 to 46, and only a trailing ellipsis is added.
        int i = iIntValue - 36;
        int i2 = i >= 0 ? i : 0;
        if (i2 > text.length()) {
            i2 = text.length();
        }
        int i3 = iIntValue + 36;
        if (i3 > text.length()) {
            i3 = text.length();
        }
        // An ellipsis is added only on a side where text was actually cut off.
        return ComposeHelpers.concatStrings(i2 > 0 ? "\u2026" : "", text.substring(i2, i3), i3 >= text.length() ? "" : "\u2026");
    }

    // Decomposes the text, drops combining marks and lowercases it for matching.
    public static String normalize(String text) {
        // Example: NFKD turns an accented e into e plus a combining acute accent, which the regex
        // then removes, so Café normalizes to cafe.
        String strNormalize = Normalizer.normalize(text, Normalizer.Form.NFKD);
        strNormalize.getClass();
        String stripped = COMBINING_MARKS.replace(strNormalize, "");
        Locale locale = Locale.ROOT;
        // Locale.ROOT keeps lowercasing independent of the device language.
        return stripped.toLowerCase(locale);
    }

    /**
     * Checks that the normalized text contains each term as a substring, in any order. The terms
     * are expected to be normalized already, and an empty term list matches everything.
     */
    public static boolean containsAll(String str, ArrayList terms) {
        str.getClass();
        String strNormalize = normalize(str);
        if (!terms.isEmpty()) {
            Iterator it = terms.iterator();
            while (it.hasNext()) {
                if (!StringsKt.contains(strNormalize, (String) it.next(), false)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * displayName is only used in the title of hits from mono.md.
     */
    public static List buildEntries(String str, BookSnapshot book, String displayName) {
        LocalDate localDateNow = LocalDate.now();
        localDateNow.getClass();
        str.getClass();
        book.getClass();
        // The query is trimmed before splitting so that leading or trailing whitespace doesn't
        // create empty pieces at the ends.
        String trimmed = StringsKt.trim(str).toString();
        Pattern patternCompile = Pattern.compile("\\s+");
        patternCompile.getClass();
        trimmed.getClass();
                Matcher matcher = patternCompile.matcher(trimmed);
        Iterable pieces;
        // With no whitespace, the whole trimmed query is the only piece; otherwise pieces are cut
        // between whitespace runs. A blank query gives one empty piece, which the filter below
        // removes.
        if (!matcher.find()) {
            pieces = CollectionsKt.listOf(trimmed.toString());
        } else {
            ArrayList arrayList = new ArrayList(10);
            int iEnd = 0;
            do {
                arrayList.add(trimmed.subSequence(iEnd, matcher.start()).toString());
                iEnd = matcher.end();
            } while (matcher.find());
            arrayList.add(trimmed.subSequence(iEnd, trimmed.length()).toString());
            pieces = arrayList;
        }
        ArrayList arrayList2 = new ArrayList();
        for (Object next5 : pieces) {
            if (((String) next5).length() > 0) {
                arrayList2.add(next5);
            }
        }
        // Each term is normalized so it compares with text that containsAll normalizes.
        ArrayList terms = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList2, 10));
        Iterator it3 = arrayList2.iterator();
        while (it3.hasNext()) {
            terms.add(normalize((String) it3.next()));
        }
        List emptyList = CollectionsKt.emptyList();
        // No usable terms means no search at all, so a blank query yields an empty result.
        if (terms.isEmpty()) {
            return emptyList;
        }
        ArrayList arrayList4 = new ArrayList();
        DayIndex.Companion.getClass();
        // latestDate comes from the snapshot and today's date; it is the starting point for the
        // Day number shown in day-page titles.
        LocalDate localDateLatestDate = DayIndex.Companion.latestDate(book, localDateNow);

        // People, threads and places: up to 6 hits per folder.
        Pair[] folderPairs = new Pair[3];
        folderPairs[0] = new Pair("people/", SearchGroup.People);
        folderPairs[1] = new Pair("threads/", SearchGroup.Threads);
        folderPairs[2] = new Pair("places/", SearchGroup.Places);
        for (Pair folder : CollectionsKt.listOf(folderPairs)) {
            String prefix = (String) folder.getFirst();
            SearchGroup setGroup = (SearchGroup) folder.getSecond();
            // The counter counts hits only, so missing or non-matching pages don't use up the six
            // slots.
            int i = 0;
            for (String str4 : (List<String>) book.listPaths(prefix)) {
                if (i >= 6) {
                    break;
                }
                BrainPage page = book.page(str4);
                if (page != null) {
                    Set rootFiles = PagePathsKt.getROOT_FILES();
                    String strFileStem = PagePathsKt.fileStem(str4);
                    String str5 = (String) page.front.get("oneline");
                    if (str5 != null) {
                        str5 = DayIndex.Companion.resolveLinks(str5);
                    }
                    YearMonthCompanion route;
                    // The folder prefix decides which page type the hit opens: people become
                    // Person, threads become LineItem and places become Place.
                    if (prefix.equals("people/")) {
                        route = new Person(strFileStem);
                    } else if (prefix.equals("threads/")) {
                        route = new LineItem(strFileStem);
                    } else {
                        route = new Place(strFileStem);
                    }
                    // Collects the body of each parseable line across all sections, with links
                    // resolved, so matching works on the displayed text and not on raw link
                    // syntax. Lines that parseLine rejects are skipped.
                    ArrayList arrayList5 = page.sections;
                    ArrayList arrayList6 = new ArrayList();
                    Iterator it4 = arrayList5.iterator();
                    while (it4.hasNext()) {
                        Iterator it5 = ((Section) it4.next()).lines.iterator();
                        Object noteLineParser = BrainLine.Companion;
                        ArrayList arrayList7 = new ArrayList();
                        while (it5.hasNext()) {
                            String line = (String) it5.next();
                            noteLineParser.getClass();
                            BrainLine brainLineParseLine = NoteLineParser.parseLine(line);
                            if (brainLineParseLine != null) {
                                arrayList7.add(brainLineParseLine);
                            }
                        }
                        ArrayList arrayList8 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList7, 10));
                        Iterator it6 = arrayList7.iterator();
                        while (it6.hasNext()) {
                            String body = ((BrainLine) it6.next()).body;
                            DayIndex.Companion.getClass();
                            arrayList8.add(DayIndex.Companion.resolveLinks(body));
                        }
                        CollectionsKt.addAll(arrayList6, arrayList8);
                    }
                    // A match on the file stem or the oneline summary wins, and the hit uses the
                    // summary as its snippet with no excerpt. Only otherwise is the first matching
                    // section line excerpted, and the summary then moves to the fifth argument.
                    // Pages that match neither are skipped without counting.
                    if (!containsAll(strFileStem, terms) && (str5 == null || !containsAll(str5, terms))) {
                        Object next4 = null;
                        Iterator it7 = arrayList6.iterator();
                        while (it7.hasNext()) {
                            Object candidate = it7.next();
                            if (containsAll((String) candidate, terms)) {
                                next4 = candidate;
                                break;
                            }
                        }
                        String str6 = (String) next4;
                        if (str6 == null) {
                            continue;
                        }
                        String strExcerptAround = excerptAround(str6, terms);
                        arrayList4.add(new SearchHit(str4, setGroup, strFileStem, strExcerptAround, str5, new PageRoute(route)));
                    } else {
                        arrayList4.add(new SearchHit(str4, setGroup, strFileStem, str5, null, new PageRoute(route)));
                    }
                    i++;
                }
            }
        }

        // Day pages, newest first: up to 12 hits.
        Iterable emptyVoices = emptyList;
        // Day pages are walked in reverse of listPaths order, and the walk stops after twelve
        // hits.
        Iterator it8 = CollectionsKt.reversed(book.listPaths("days/")).iterator();
        int i2 = 0;
        while (it8.hasNext()) {
            String str7 = (String) it8.next();
            if (i2 >= 12) {
                break;
            }
            BrainPage page2 = book.page(str7);
            if (page2 == null) {
                continue;
            }
            Set rootFiles = PagePathsKt.getROOT_FILES();
            // Pages whose file stem doesn't parse as a date are skipped and don't count toward the
            // cap.
            LocalDate dateParseDate = PagePathsKt.parseDate(PagePathsKt.fileStem(str7));
            if (dateParseDate == null) {
                continue;
            }
            // Days from the page's date to today, floored at 0; a page five days old gives 5. This
            // is the offset the Day route opens.
            int iMax = Math.max(0, (int) ChronoUnit.DAYS.between(dateParseDate, localDateNow));
            // Days from latestDate to the page date plus one, at least 1, shown as Day N in the
            // title.
            int iMax2 = Math.max(0, (int) ChronoUnit.DAYS.between(localDateLatestDate, dateParseDate)) + 1;
            String dayTitle = dateParseDate.format(SHORT_DATE) + " \u00b7 Day " + iMax2;
            ArrayList sectionLines = page2.itemsInSection("你");
            // Lines from the evening section come before those from the plain section. Each line
            // has its time prefix removed before its links are resolved.
            List ownLines = CollectionsKt.plus((Collection) page2.itemsInSection("你（晚上）"), (Iterable) sectionLines);
            ArrayList arrayList9 = new ArrayList(CollectionsKt.collectionSizeOrDefault(ownLines, 10));
            Iterator it9 = ownLines.iterator();
            while (it9.hasNext()) {
                String str8 = ((BrainLine) it9.next()).splitTimePrefix().getSecond();
                DayIndex.Companion.getClass();
                arrayList9.add(DayIndex.Companion.resolveLinks(str8));
            }
            // The other side's lines are gathered first from the voice blocks of that section,
            // then from its ordinary items. A missing section contributes no voice lines.
            ArrayList itLines = page2.itemsInSection("它");
            Section itSection = page2.findSection("它");
            Iterable iterable2;
            if (itSection != null) {
                iterable2 = itSection.voices;
            } else {
                iterable2 = null;
            }
            if (iterable2 == null) {
                iterable2 = emptyVoices;
            }
            ArrayList arrayList10 = new ArrayList();
            Iterator it10 = iterable2.iterator();
            while (it10.hasNext()) {
                Iterator it11 = ((VoiceBlock) it10.next()).lines.iterator();
                Object noteLineParser2 = BrainLine.Companion;
                ArrayList arrayList11 = new ArrayList();
                while (it11.hasNext()) {
                    String line = (String) it11.next();
                    noteLineParser2.getClass();
                    BrainLine brainLineParseLine2 = NoteLineParser.parseLine(line);
                    if (brainLineParseLine2 != null) {
                        arrayList11.add(brainLineParseLine2);
                    }
                }
                CollectionsKt.addAll(arrayList10, arrayList11);
            }
            List itAll = CollectionsKt.plus((Collection) arrayList10, (Iterable) itLines);
            ArrayList arrayList12 = new ArrayList(CollectionsKt.collectionSizeOrDefault(itAll, 10));
            Iterator it12 = itAll.iterator();
            while (it12.hasNext()) {
                String str9 = ((BrainLine) it12.next()).splitTimePrefix().getSecond();
                DayIndex.Companion.getClass();
                arrayList12.add(DayIndex.Companion.resolveLinks(str9));
            }
            // An own line that matches takes priority; the other side's lines are searched only
            // when none did.
            Object next2 = null;
            Iterator it13 = arrayList9.iterator();
            while (it13.hasNext()) {
                Object candidate = it13.next();
                if (containsAll((String) candidate, terms)) {
                    next2 = candidate;
                    break;
                }
            }
            String str10 = (String) next2;
            String strResolveLinks;
            if (str10 == null) {
                Object next3 = null;
                Iterator it14 = arrayList12.iterator();
                while (it14.hasNext()) {
                    Object candidate = it14.next();
                    if (containsAll((String) candidate, terms)) {
                        next3 = candidate;
                        break;
                    }
                }
                strResolveLinks = (String) next3;
            } else {
                strResolveLinks = null;
            }
            // The suffix records which part of the day matched, and own lines are shown quoted
            // after a You: label.
            if (str10 != null) {
                String strConcatStrings2 = str7.concat("#you");
                String quoted = ComposeHelpers.concatThree("You: \u201c", excerptAround(str10, terms), "\u201d");
                arrayList4.add(new SearchHit(strConcatStrings2, SearchGroup.Days, dayTitle, quoted, null, new Day(iMax)));
            } else {
                // A day with no matching line in either part is skipped without counting.
                if (strResolveLinks == null) {
                    continue;
                }
                String strConcatStrings2 = str7.concat("#it");
                String excerpt = excerptAround(strResolveLinks, terms);
                arrayList4.add(new SearchHit(strConcatStrings2, SearchGroup.Days, dayTitle, excerpt, null, new Day(iMax)));
            }
            i2++;
        }

        // Shelf pages, newest first: up to 6 hits.
        int i3 = 0;
        for (String str11 : CollectionsKt.reversed(book.listPaths("done/"))) {
            if (i3 >= 6) {
                break;
            }
            BrainPage page3 = book.page(str11);
            if (page3 == null) {
                continue;
            }
            String str12 = page3.title;
            // A page without a title falls back to its file stem.
            if (str12 == null) {
                Set rootFiles = PagePathsKt.getROOT_FILES();
                str12 = PagePathsKt.fileStem(str11);
            }
            // The front-matter date is shown only when it parses; a missing or unparseable value
            // leaves the date slot null.
            String str13 = (String) page3.front.get("date");
            String strFormat;
            if (str13 != null) {
                Set rootFiles = PagePathsKt.getROOT_FILES();
                LocalDate doneDate = PagePathsKt.parseDate(str13);
                if (doneDate != null) {
                    strFormat = doneDate.format(SHORT_DATE);
                } else {
                    strFormat = null;
                }
            } else {
                strFormat = null;
            }
            StoryName storyName = new StoryName(str12);
            Iterable textLines = StringsKt.split(page3.text, new String[]{"\n"}, false, 0);
            ArrayList arrayList13 = new ArrayList();
            for (Object next6 : textLines) {
                String str14 = (String) next6;
                // Leaves out lines that start with ---, contain a colon followed by a space, or
                // start with # or **. Front-matter delimiters, key-value lines, headings and
                // bold-led lines are therefore not searched for an excerpt.
                if (!StringsKt.startsWith(str14, "---", false) && !StringsKt.contains(str14, ": ", false) && !StringsKt.startsWith(str14, "#", false) && !StringsKt.startsWith(str14, "**", false)) {
                    arrayList13.add(next6);
                }
            }
            // A title match gives a hit without an excerpt. Otherwise the first matching body line
            // is excerpted, and pages with neither are skipped without counting.
            if (!containsAll(str12, terms)) {
                Object next = null;
                Iterator it16 = arrayList13.iterator();
                while (it16.hasNext()) {
                    Object candidate = it16.next();
                    if (containsAll((String) candidate, terms)) {
                        next = candidate;
                        break;
                    }
                }
                String str15 = (String) next;
                if (str15 == null) {
                    continue;
                }
                String excerpt = excerptAround(str15, terms);
                arrayList4.add(new SearchHit(str11, SearchGroup.Shelf, str12, excerpt, strFormat, new PageRoute(storyName)));
            } else {
                arrayList4.add(new SearchHit(str11, SearchGroup.Shelf, str12, null, strFormat, new PageRoute(storyName)));
            }
            i3++;
        }

        // Profile pages: up to 6 hits in total.
        Pair[] knownPages = new Pair[4];
        MeProfile meProfile = MeProfile.INSTANCE;
        knownPages[0] = new Pair("me.md", meProfile);
        knownPages[1] = new Pair("tastes.md", meProfile);
        knownPages[2] = new Pair("rhythms.md", meProfile);
        SelfPage selfPage = new SelfPage("mono");
        knownPages[3] = new Pair("mono.md", selfPage);
        int i4 = 0;
        for (Pair known : CollectionsKt.listOf(knownPages)) {
            String str16 = (String) known.getFirst();
            YearMonthCompanion yearMonthCompanion = (YearMonthCompanion) known.getSecond();
            BrainPage page4 = book.page(str16);
            if (page4 == null) {
                continue;
            }
            boolean zEquals = str16.equals("me.md");
            ArrayList arrayList14 = page4.sections;
            // For me.md only the three listed sections are searched; the other pages search every
            // section.
            if (zEquals) {
                ArrayList arrayList15 = new ArrayList();
                Iterator it18 = arrayList14.iterator();
                while (it18.hasNext()) {
                    Section section3 = (Section) it18.next();
                    if (ArraysKt.toSet(new String[]{"硬事实", "这几年", "这阵子"}).contains(section3.heading)) {
                        arrayList15.add(section3);
                    }
                }
                arrayList14 = arrayList15;
            }
            Iterator it = arrayList14.iterator();
            while (it.hasNext()) {
                Iterator it19 = ((Section) it.next()).lines.iterator();
                Object noteLineParser3 = BrainLine.Companion;
                ArrayList arrayList16 = new ArrayList();
                while (it19.hasNext()) {
                    String line = (String) it19.next();
                    noteLineParser3.getClass();
                    BrainLine brainLineParseLine3 = NoteLineParser.parseLine(line);
                    if (brainLineParseLine3 != null) {
                        arrayList16.add(brainLineParseLine3);
                    }
                }
                Iterator it20 = arrayList16.iterator();
                while (it20.hasNext()) {
                    BrainLine brainLine = (BrainLine) it20.next();
                    // The counter is shared by all four pages, so once six hits exist every
                    // remaining section loop ends at once and the profile group never exceeds six.
                    if (i4 >= 6) {
                        break;
                    }
                    String body2 = brainLine.body;
                    DayIndex.Companion.getClass();
                    String strResolveLinks2 = DayIndex.Companion.resolveLinks(body2);
                    if (containsAll(strResolveLinks2, terms)) {
                        // Appending the raw line to the page name makes each matching line a
                        // separate hit with its own key.
                        String strConcatStrings3 = ComposeHelpers.concatStrings(str16, "#", brainLine.raw);
                        // Hits from mono.md are titled with the caller's display name; hits from
                        // the other pages are titled About you.
                        arrayList4.add(new SearchHit(strConcatStrings3, SearchGroup.Knows, str16.equals("mono.md") ? "About ".concat(displayName) : "About you", excerptAround(strResolveLinks2, terms), null, new PageRoute(yearMonthCompanion)));
                        i4++;
                    }
                }
            }
        }
        // Hits stay in group order (folders, days, shelf, then profile), at most 42 in all.
        return arrayList4;
    }
}
