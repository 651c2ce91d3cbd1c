package app.ui;

import app.actions2.CommonUtils;
import app.brain.BookSnapshot;
import app.brain.BrainLine;
import app.brain.BrainPage;
import app.brain.NoteLineParser;
import app.brain.PagePathsKt;
import app.brain.Section;
import app.brain.VoiceBlock;
import app.chat.DayDigest;
import app.chat.DelayedIntCall;
import app.dispatch.ComposeHelpers;
import app.files3.AttachmentPicker;
import app.paint.BookPaperScheme;
import app.paint.PaperPalette;
import app.paint.PaperType;
import app.paint.TextStyle;
import app.office.AgentLinkSheet;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Card for one day: the formatted start date, lines taken from the page named by key, and a chip
 * that opens that day. When key or startDate is null, nothing is drawn.
 */
public final class DaySummaryCard implements e9.q_2 {
    public final String key;
    public final LocalDate startDate;
    public final DayDigest repository;
    public final String prefix;
    public final LocalDate endDate;
    public final BookPaperScheme dayStats;
    public final DateTimeFormatter dateFormatter;
    public final Function1 onOpenDay;

    public DaySummaryCard(String str, LocalDate localDate, DayDigest dayDigest, String query,
            LocalDate localDate2, BookPaperScheme bookPaperScheme, DateTimeFormatter dateTimeFormatter,
            Function1 function1) {
        this.key = str;
        this.startDate = localDate;
        this.repository = dayDigest;
        this.prefix = query;
        this.endDate = localDate2;
        this.dayStats = bookPaperScheme;
        this.dateFormatter = dateTimeFormatter;
        this.onOpenDay = function1;
    }

    @Override
    public final Object d(Object obj, Object obj2, Object obj3) {
        r0.l_2 scope = (r0.l_2) obj;
        s1.p_2 composer = (s1.p_2) obj2;
        ((Integer) obj3).getClass();
        scope.getClass();
        String str = this.key;
        LocalDate localDate;
        // Both key and startDate must be non-null before any page lookup or date arithmetic runs.
        if (str != null && (localDate = this.startDate) != null) {
            composer.b0(192744903);
            DayDigest repository = this.repository;
            repository.getClass();
            BookSnapshot book = repository.book;
            // A missing page still yields a card, with the date and the chip but no page lines.
            BrainPage page = book.findPage(PagePathsKt.toPagePath(str));
            Iterable candidates;
            if (page == null) {
                candidates = r8.t_2.i;
            } else {
                ArrayList sections = page.sections;
                ArrayList rawLines = new ArrayList<>();
                int sectionCount = sections.size();
                int sectionIndex = 0;
                // Lines from every section, together with the lines of that section's voice
                // blocks, are collected into rawLines.
                while (sectionIndex < sectionCount) {
                    Object item = sections.get(sectionIndex);
                    sectionIndex++;
                    Section section = (Section) item;
                    List lines = section.lines;
                    ArrayList voices = section.voices;
                    ArrayList voiceLines = new ArrayList<>();
                    int voiceCount = voices.size();
                    int voiceIndex = 0;
                    while (voiceIndex < voiceCount) {
                        Object voice = voices.get(voiceIndex);
                        voiceIndex++;
                        r8.r_2.i0(((VoiceBlock) voice).lines, voiceLines);
                    }
                    r8.r_2.i0(r8.l_2.F0(voiceLines, lines), rawLines);
                }
                NoteLineParser parser = BrainLine.Companion;
                ArrayList parsed = new ArrayList<>();
                int rawCount = rawLines.size();
                int rawIndex = 0;
                while (rawIndex < rawCount) {
                    Object item = rawLines.get(rawIndex);
                    rawIndex++;
                    String raw = (String) item;
                    parser.getClass();
                    // Lines that the parser rejects come back as null and are dropped.
                    BrainLine line = NoteLineParser.parse(raw);
                    if (line != null) {
                        parsed.add(line);
                    }
                }
                ArrayList titles = new ArrayList<>(r8.m_2.g0(parsed, 10));
                int parsedCount = parsed.size();
                int parsedIndex = 0;
                while (parsedIndex < parsedCount) {
                    Object item = parsed.get(parsedIndex);
                    parsedIndex++;
                    // Each line is shown by the title of its target, not by its raw text.
                    titles.add(repository.titleFor((String) ((BrainLine) item).target().getSecond()));
                }
                ArrayList nonEmpty = new ArrayList<>();
                int titleCount = titles.size();
                int titleIndex = 0;
                while (titleIndex < titleCount) {
                    Object item = titles.get(titleIndex);
                    titleIndex++;
                    // Empty titles are removed before both the prefix match and the fallback, so
                    // neither can show a blank line.
                    if (((String) item).length() > 0) {
                        nonEmpty.add(item);
                    }
                }
                ArrayList matching = new ArrayList<>();
                // candidates already points at matching, so the matches become the result unless
                // none are found.
                candidates = matching;
                int nonEmptyCount = nonEmpty.size();
                int nonEmptyIndex = 0;
                while (nonEmptyIndex < nonEmptyCount) {
                    Object item = nonEmpty.get(nonEmptyIndex);
                    nonEmptyIndex++;
                    if (m9.n_2.k0((String) item, prefix, true)) {
                        matching.add(item);
                    }
                }
                // Without a match on the prefix, fall back to the first two lines.
                if (matching.isEmpty()) {
                    candidates = r8.l_2.L0(nonEmpty, 2);
                }
            }
            List list = r8.l_2.L0(candidates, 3);
            // Whole days from startDate to endDate. If the start falls two days after the end,
            // this is -2 and is shown as 0.
            int days = (int) ChronoUnit.DAYS.between(localDate, endDate);
            if (days < 0) {
                days = 0;
            }
            g2.m_2 modifierCompanion = g2.m_2.a;
            g2.p_2 fullWidth = z0.b_2.o(modifierCompanion, 1.0F);
            float spacing = 6;
            g2.p_2 paddedTop = z0.b_2.H(fullWidth, 0.0F, spacing, 0.0F, 0.0F, 13);
            z0.j1_2 rowPolicy = z0.i1_2.a(z0.h_2.a, g2.c_2.r, composer, 0);
            int hash = Long.hashCode(composer.T);
            a2.n_2 compositionLocals = composer.m();
            g2.p_2 rowModifier = g2.a_2.c(paddedTop, composer);
            e3.i_2.a.getClass();
            e3.g_2 createNode = e3.h_2.b;
            composer.e0();
            if (composer.S) {
                composer.l(createNode);
            } else {
                composer.n0();
            }
            e3.f_2 setMeasurePolicy = e3.h_2.f;
            s1.q_2.F(setMeasurePolicy, rowPolicy, composer);
            e3.f_2 setLocals = e3.h_2.e;
            s1.q_2.F(setLocals, compositionLocals, composer);
            Integer hashBox = hash;
            e3.f_2 setHash = e3.h_2.g;
            s1.q_2.w(composer, hashBox, setHash);
            e3.e_2 reuseNode = e3.h_2.h;
            s1.q_2.B(composer, reuseNode);
            e3.f_2 setModifier = e3.h_2.d;
            s1.q_2.F(setModifier, rowModifier, composer);
            // Vertical rule, tall enough for the date and the listed lines.
            g2.p_2 ruleModifier = z0.b_2.t(z0.b_2.P(modifierCompanion, (float) 1.5), list.size() * 24 + 38);
            PaperType paperType = PaperType.Rule2;
            PaperPalette palette = dayStats.paletteFor(paperType);
            z0.n_2.a(u0.m_2.f(ruleModifier, palette.color(), n2.x_2.b), composer, 0);
            g2.p_2 columnPad = z0.b_2.H(modifierCompanion, 12, 0.0F, 0.0F, 0.0F, 14);
            z0.u_2 columnPolicy = z0.s_2.a(z0.h_2.i(spacing), g2.c_2.u, composer, 6);
            int columnHash = Long.hashCode(composer.T);
            a2.n_2 columnLocals = composer.m();
            g2.p_2 columnModifier = g2.a_2.c(columnPad, composer);
            composer.e0();
            if (composer.S) {
                composer.l(createNode);
            } else {
                composer.n0();
            }
            s1.q_2.F(setMeasurePolicy, columnPolicy, composer);
            s1.q_2.F(setLocals, columnLocals, composer);
            // Same node setup as for the row above. The row and the column share createNode, the
            // setters and reuseNode.
            ComposeHelpers.setIntNode(columnHash, composer, setHash, composer, reuseNode);
            s1.q_2.F(setModifier, columnModifier, composer);
            String dateText = localDate.format(this.dateFormatter);
            dateText.getClass();
            TextStyle.Companion.getClass();
            AgentLinkSheet.label(dateText, TextStyle.Body, null, PaperType.Faint, null, 0, 0, 0, null, true, null,
                    composer, 805309488, 1524);
            composer.b0(-1191739531);
            // One label for each candidate, placed below the date.
            for (String line : (Iterable<String>) list) {
                TextStyle.Companion.getClass();
                AgentLinkSheet.label(line, TextStyle.Label, null, PaperType.Ink2, null, 0, 0, 0, null, true, null,
                        composer, 805309488, 1524);
            }
            composer.q(false);
            float chipSize = 36;
            Function1 targetLabel = this.onOpenDay;
            // The click callback is rebuilt when onOpenDay or days changes. Otherwise the stored
            // one is reused.
            boolean keyChanged = composer.g(targetLabel) | composer.e(days);
            Object next = composer.Q();
            if (keyChanged || next == s1.l_2.a) {
                // The chip hands the clamped days value to onOpenDay.
                next = new DelayedIntCall(targetLabel, days, 2);
                composer.k0(next);
            }
            AttachmentPicker.TextChip("Open that day \u203a", (Function0) next, null, chipSize, false, false,
                    composer, 27654, 36);
            CommonUtils.setFlags(composer, true, true, false);
        } else {
            composer.b0(156406548);
            composer.q(false);
        }
        return Unit.INSTANCE;
    }
}
