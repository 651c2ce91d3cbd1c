/*
 * Assembles the items for one day's page from a BookSnapshot. loadDay reads that day's note file
 * and appends, in this order, the brief, your captured lines, the remaining 它 lines as stories or
 * said lines, voice block lines, guess lines from three profile files that cite the date, and the
 * evening question. parseSpans, linkTitle and linkTarget turn [[kind/key]] links into LinkItem or
 * TextItem spans, looking done/ pages up in the store for titles. The constructor fixes today and
 * startDate, from which loadDay counts pages and day numbers.
 */
package app.chat;

import app.brain.BookSnapshot;
import app.brain.BrainLine;
import app.brain.BrainPage;
import app.brain.DayIndex;
import app.brain.NoteLineParser;
import app.brain.PagePathsKt;
import app.brain.Section;
import app.brain.VoiceBlock;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

// Builds the items shown on one day's page from the book snapshot.
public final class DayDigest {
    /**
     * Holds stripLeadingZero, used to drop a leading zero from capture times.
     */
    public static final ZeroPrefixKt Companion = new ZeroPrefixKt();
    public final BookSnapshot store;
    public final boolean showLabel;
    public final String label;
    public final Function1 formatter;
    public final LocalDate today;
    public final DateTimeFormatter dateFormat;
    public final LocalDate startDate;

    // Bits of mask pick the defaults: 2 showLabel, 4 label, 8 formatter, 16 today.
    public DayDigest(BookSnapshot store, boolean showLabel, String label, Function1 mapper, LocalDate today, int mask) {
        Function1 formatter = mapper;
        if ((mask & 2) != 0) {
            showLabel = false;
        }
        if ((mask & 4) != 0) {
            label = "Mono";
        }
        if ((mask & 8) != 0) {
            // The default formatter upper-cases the first character, so a slug "kai" is labelled
            // "Kai"; an empty slug is returned unchanged.
            formatter = (Function1<String, String>) word -> word.length() > 0 ? Character.toUpperCase(word.charAt(0)) + word.substring(1) : word;
        }
        if ((mask & 0x10) != 0) {
            today = LocalDate.now();
        }
        // Rejects a null store with NullPointerException before any field is set.
        store.getClass();
        this.store = store;
        this.showLabel = showLabel;
        this.label = label;
        this.formatter = formatter;
        this.today = today;
        // Short month and day in the default locale; used for story dates and date link titles.
        this.dateFormat = DateTimeFormatter.ofPattern("MMM d", Locale.getDefault());
        // Computed once from the store and today; every day number in loadDay counts from it.
        this.startDate = DayIndex.Companion.latestDate(store, today);
    }

    // A done story is a → line carrying a done/ link.
    public static boolean isDoneItem(BrainLine line) {
        // The time prefix is split off first, so the arrow test applies to the text after the
        // time.
        String text = line.splitTimePrefix().getSecond();
        if (StringsKt.startsWith(text, "→ ", false)) {
            for (Object link : line.links) {
                // Any done/ link is enough; the first one found ends the search.
                if (StringsKt.startsWith((String) link, "done/", false)) return true;
            }
        }
        return false;
    }

    // page 0 is today; page n is n days before it.
    public final DayPageData loadDay(int page) {
        // For example, page 3 gives the date three days before today.
        LocalDate date = this.today.minusDays(page);
        BrainPage dayPage = store.page(PagePathsKt.dayFilePath(PagePathsKt.formatDate(date)));
        // The pending flag is read once and copied onto every LocalMessage of this day.
        boolean pending = store.pendingPaths.contains(PagePathsKt.dayFilePath(PagePathsKt.formatDate(date)));
        ArrayList out = new ArrayList<>();

        List itItems = dayPage != null ? dayPage.itemsInSection("它") : null;
        // A missing page or a missing 它 section falls back to CollectionsKt.emptyList(), so the loops below need no
        // null checks.
        if (itItems == null) itItems = CollectionsKt.emptyList();

        // The brief is the first 它 line, unless that line is a done story.
        boolean hasBrief = false;
        // Only the first 它 line is a brief candidate; when it is a done story, it is left for the
        // story loop below instead.
        BrainLine briefLine = (BrainLine) CollectionsKt.firstOrNull(itItems);
        if (briefLine != null && !isDoneItem(briefLine)) {
            hasBrief = true;
        }
        if (hasBrief) {
            // The brief id is the day file path plus #brief, and its spans come from the text
            // after the time prefix.
            out.add(new Brief(PagePathsKt.dayFilePath(PagePathsKt.formatDate(date)) + "#brief", parseSpans(briefLine.splitTimePrefix().getSecond())));
        }

        // You — what you captured this day.
        List youItems = dayPage != null ? dayPage.itemsInSection("你") : null;
        if (youItems == null) youItems = CollectionsKt.emptyList();
        int i = 0;
        for (Object item : youItems) {
            int i2 = i + 1;
            // Guards the index against int overflow; ids run #you0, #you1 and so on in section
            // order.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            BrainLine youLine = (BrainLine) item;
            String path = PagePathsKt.dayFilePath(PagePathsKt.formatDate(date));
            String kR = youLine.splitTimePrefix().getSecond();
            String time = youLine.splitTimePrefix().getFirst();
            // A line with no time keeps a null time.
            String plainTime = time != null ? ZeroPrefixKt.stripLeadingZero(time) : null;
            out.add(new LocalMessage(path + "#you" + i, plainTime, kR, path, youLine.raw, pending));
            i = i2;
        }

        // The rest of 它: done stories, else lines said by the label.
        String source = showLabel ? label : null;
        int index = 0;
        for (Object bRaw : itItems) {
            int index2 = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            BrainLine bLine = (BrainLine) bRaw;
            // Index 0 is skipped only when it became the brief, so each 它 line yields exactly one
            // item.
            if (index != 0 || !hasBrief) {
                Story storyRecord = null;
                if (isDoneItem(bLine)) {
                    String doneKR = null;
                    for (Object link : bLine.links) {
                        if (StringsKt.startsWith((String) link, "done/", false)) {
                            doneKR = (String) link;
                            break;
                        }
                    }
                    if (doneKR != null) {
                        // The story's page is the done/ link plus .md; its title falls back to the
                        // link without the done/ prefix, so done/trip gives trip.
                        BrainPage donePage = store.page(doneKR + ".md");
                        String title = donePage != null ? donePage.title : null;
                        if (title == null) {
                            title = StringsKt.removePrefix(doneKR, "done/");
                        }
                        LocalDate parsedDate = null;
                        String dateStr;
                        // The date comes from the page's front-matter date field; it is formatted
                        // with dateFormat and upper-cased in the default locale, or left empty
                        // when the page, the field or the parse is missing.
                        if (donePage != null && (dateStr = (String) donePage.front.get("date")) != null) {
                            parsedDate = PagePathsKt.parseDate(dateStr);
                        }
                        String date2 = null;
                        if (parsedDate != null) {
                            String formatted = parsedDate.format(this.dateFormat);
                            if (formatted != null) {
                                Locale locale = Locale.getDefault();
                                locale.getClass();
                                date2 = formatted.toUpperCase(locale);
                            }
                        }
                        if (date2 == null) date2 = "";
                        storyRecord = new Story(PagePathsKt.dayFilePath(PagePathsKt.formatDate(date)) + "#it" + index, date2, title);
                    }
                }
                if (storyRecord != null) {
                    out.add(storyRecord);
                } else {
                    // Non-story lines become Said items with spans from the text after the time;
                    // source is the label only when showLabel is set.
                    out.add(new Said(PagePathsKt.dayFilePath(PagePathsKt.formatDate(date)) + "#it" + index, parseSpans(bLine.splitTimePrefix().getSecond()), source));
                }
            }
            index = index2;
        }

        // Blocks under 它: each parsed line is said by the block's slug, labelled through formatter.
        Section itSection = dayPage != null ? dayPage.findSection("它") : null;
        Iterable voiceBlocks = itSection != null ? itSection.voices : null;
        if (voiceBlocks == null) voiceBlocks = CollectionsKt.emptyList();
        for (Object blockRaw : voiceBlocks) {
            VoiceBlock block = (VoiceBlock) blockRaw;
            Iterable blockLines = block.lines;
            int line = 0;
            for (Object lineRaw : blockLines) {
                int line2 = line + 1;
                if (line < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                String txt = (String) lineRaw;
                BrainLine quoted = NoteLineParser.parseLine(txt);
                // Lines that do not parse are dropped but still advance line, so ids keep each
                // line's position in its block: for slug a the third line is #a2 even if the
                // second was dropped.
                if (quoted != null) {
                    out.add(new Said(PagePathsKt.dayFilePath(PagePathsKt.formatDate(date)) + "#" + block.slug + line, parseSpans(quoted.splitTimePrefix().getSecond()), (String) (formatter.invoke(block.slug))));
                }
                line = line2;
            }
        }

        // Today's guesses — guess lines in these files that cite this day.
        Iterable guessFiles = CollectionsKt.listOf(new String[]{"tastes.md", "rhythms.md", "me.md"});
        ArrayList guesses = new ArrayList<>();

        for (Object fileRaw : guessFiles) {
            String file = (String) fileRaw;
            BrainPage filePage = store.page(file);
            Collection allItems;
            if (filePage == null) {
                allItems = CollectionsKt.emptyList();
            } else {
                Iterable sections = filePage.sections;
                allItems = new ArrayList();
                for (Object secRaw : sections) {
                    Section s = (Section) secRaw;
                    Iterable sectionLinesList = s.lines;
                    ArrayList sectionLines = new ArrayList();
                    for (Object l : sectionLinesList) {
                        BrainLine pl = NoteLineParser.parseLine((String) l);
                        if (pl != null) sectionLines.add(pl);
                    }
                    ArrayList matchBuf = new ArrayList();
                    for (Object o : sectionLines) {
                        BrainLine it = (BrainLine) o;
                        // A line matches when it is a guess and its sources contain this day's
                        // formatted date string.
                        if (it.isGuess && ((List) it.sources).contains(PagePathsKt.formatDate(date))) matchBuf.add(o);
                    }
                    ArrayList mapped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(matchBuf, 10));
                    for (Object o : matchBuf) {
                        BrainLine mp = (BrainLine) o;
                        mapped.add(new Pair(file, mp));
                    }
                    allItems.addAll(mapped);
                }
            }
            guesses.addAll(allItems);
        }

        for (Object geRaw : guesses) {
            Pair ge = (Pair) geRaw;
            String file = (String) ge.getFirst();
            BrainLine g = (BrainLine) ge.getSecond();
            // The id is the file name plus the raw line's hash, so identical raw lines in one file
            // share an id.
            out.add(new Guess(file + "#" + g.raw.hashCode(), plainText(g.body), file, g.raw));
        }

        // The question it wants to ask tonight, and any answer you already left.
        BrainLine qLine = dayPage != null ? CollectionsKt.firstOrNull(dayPage.itemsInSection("它想问")) : null;
        if (qLine != null) {
            String qBody = BrainLine.Companion.getTIME_PREFIX().replaceFirst(qLine.body, "");
            String reasonRaw = null;
            String qText;
            // The reason follows a space, two em dashes and a space, four characters in all: "Why?
            // —— because" splits into "Why?" and the trimmed reason "because". A blank reason
            // counts as none.
            int sep = StringsKt.indexOf(qBody, " \u2014\u2014 ", 0, false);
            if (sep < 0) {
                qText = qBody;
            } else {
                String afterSep = qBody.substring(sep + 4);
                reasonRaw = StringsKt.trim(afterSep).toString();
                if (reasonRaw.length() == 0) reasonRaw = null;
                qText = qBody.substring(0, sep);
            }
            List rSpan = null;
            if (reasonRaw != null) {
                ArrayList sp = parseSpans(reasonRaw);
                ArrayList combined = new ArrayList(sp);
                // Each source that linkTarget accepts is appended to the reason as a space and a
                // link; sources of unknown kind are dropped. With no reason, sources are not
                // shown.
                for (Object lr : ((List) qLine.sources)) {
                    String link = (String) lr;
                    ScreenKey rk = linkTarget(link);
                    if (rk == null) continue;
                    combined.add(new TextItem(" "));
                    combined.add(new LinkItem(linkTitle(link), rk));
                }
                rSpan = CollectionsKt.toList(combined);
            }
            // dayPage is non-null here because qLine came from it; the last line of 你（晚上） is the
            // answer, giving its text and time, or nulls when there is none.
            BrainLine answerLine = CollectionsKt.lastOrNull(dayPage.itemsInSection("你（晚上）"));
            String path = PagePathsKt.dayFilePath(PagePathsKt.formatDate(date));
            out.add(new Tonight(path + "#tonight", plainText(qText), rSpan, answerLine != null ? answerLine.splitTimePrefix().getSecond() : null, answerLine != null ? answerLine.splitTimePrefix().getFirst() : null));
        }

        // The day number counts startDate as day 1 and is clamped to 1, so dates before startDate
        // also show 1; the day after startDate is 2.
        int dayNumber = (int) ChronoUnit.DAYS.between(this.startDate, date) + 1;
        if (dayNumber < 1) dayNumber = 1;
        return new DayPageData(page, date, PagePathsKt.formatDate(date), dayNumber, out);
    }

    // A link target's short display title.
    public final String linkTitle(String kR) {
        kR.getClass();
        // A key that parses as a date shows as a dateFormat date.
        LocalDate date = PagePathsKt.parseDate(kR);
        if (date != null) {
            String formatted = date.format(this.dateFormat);
            formatted.getClass();
            return formatted;
        }
        // done/ keys use the story page's title when it has one, else the key's file stem.
        if (StringsKt.startsWith(kR, "done/", false)) {
            BrainPage page = store.page(kR + ".md");
            if (page != null && page.title != null) return page.title;
            return PagePathsKt.fileStem(kR);
        }
        // Other keys get .md appended before the stem is taken.
        return PagePathsKt.fileStem(kR + ".md");
    }

    // A note line flattened to plain text, span by span.
    public final String plainText(String raw) {
        raw.getClass();
        // Link spans contribute their label and text spans their value, joined with no separator;
        // parseSpans only emits these two span types, so the cast holds.
        return CollectionsKt.joinToString(parseSpans(raw), "", "", "", -1, "...", (Function1<Object, CharSequence>) span -> span instanceof LinkItem ? ((LinkItem) span).label : ((TextItem) span).value);
    }

    // Where an in-line [[kind/key]] link points (a ScreenKey); null when malformed or of an unknown kind.
    public final ScreenKey linkTarget(String kR) {
        kR.getClass();
        // Splits at the first slash only, so places/a/b gives kind places and name a/b; a key with
        // no slash returns null.
        int sep = kR.indexOf('/');
        if (sep < 0) return null;
        String sub = kR.substring(0, sep);
        String name = kR.substring(sep + 1);
        switch (sub) {
            case "people":
                return new Person(name);
            case "places":
                return new Place(name);
            case "threads":
                return new LineItem(name);
            case "done":
                // A done link names its story by the page title when present, else by the part
                // after done/.
                String key = kR + ".md";
                BrainPage page = store.page(key);
                if (page != null && page.title != null) name = page.title;
                return new StoryName(name);
            default:
                return null;
        }
    }

    // Splits text into plain spans and [[link]] spans; a link of an unknown kind becomes plain title text.
    public final ArrayList parseSpans(String s) {
        s.getClass();
        ArrayList spans = new ArrayList<>();
        int start;
        int close;
        // Each pass copies the text before the next [[ as a TextItem, adds the link span, then
        // resumes two characters past its ]].
        for (start = 0; start < s.length(); start = close + 2) {
            int open = StringsKt.indexOf(s, "[[", start, false);
            if (open < 0) {
                break;
            }
            int inner = open + 2;
            // A missing ]] stops the scan and leaves the rest for the trailing TextItem below, so
            // "a [[people/x" becomes one plain span.
            close = StringsKt.indexOf(s, "]]", inner, false);
            if (close < 0) {
                break;
            }
            if (open > start) {
                spans.add(new TextItem(s.substring(start, open)));
            }
            String link = s.substring(inner, close);
            ScreenKey target = linkTarget(link);
            spans.add(target != null ? new LinkItem(linkTitle(link), target) : new TextItem(linkTitle(link)));
        }
        // Text after the last link is kept, and an empty string yields an empty list; for example
        // "hi [[people/ana]] ok" gives the text "hi ", a link, and the text " ok".
        if (start < s.length()) {
            spans.add(new TextItem(s.substring(start)));
        }
        return spans;
    }
}
