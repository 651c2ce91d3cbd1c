/*
 * Renders one day entry inside a column. It looks up the page for `key` in the digest's book,
 * gathers voice and section lines, parses them into links, and resolves link titles. It keeps up
 * to three titles that mention `prefix`, falling back to the first two titles when none match.
 * These show beside a vertical rule under the formatted `startDate`, followed by a chip that calls
 * `onOpenDay` with the day count from `startDate` to `endDate`. When `key` or `startDate` is null,
 * it emits only an empty group.
 */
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
import app.paint.Rgba;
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
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import app.interop.ComposeFoundation;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;
import androidx.compose.foundation.layout.ColumnScope;

public final class DaySummaryCard implements Function3 {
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
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ColumnScope scope = (ColumnScope) obj;
        Composer composer = (Composer) obj2;
        ((Integer) obj3).getClass();
        scope.getClass();
        String str = this.key;
        LocalDate localDate;
        // Both values are required. `localDate` is captured here and reused for the day count and
        // the heading text.
        if (str != null && (localDate = this.startDate) != null) {
            // The two branches use different replace-group keys, so Compose can tell the populated
            // layout from the empty one when the nulls change between recompositions.
            composer.startReplaceGroup(192744903);
            DayDigest repository = this.repository;
            repository.getClass();
            BookSnapshot book = repository.store;
            // A missing page yields no candidate lines. The rule, date and chip are still drawn,
            // with the rule at its minimum height.
            BrainPage page = book.page(PagePathsKt.toPagePath(str));
            Iterable candidates;
            if (page == null) {
                candidates = CollectionsKt.emptyList();
            } else {
                ArrayList sections = page.sections;
                ArrayList rawLines = new ArrayList<>();
                int sectionCount = sections.size();
                int sectionIndex = 0;
                // For each section, its voice-block lines come first and the section's own lines
                // after, because `plus(voiceLines, lines)` concatenates in that order. Sections
                // keep their stored order.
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
                        CollectionsKt.addAll(voiceLines, ((VoiceBlock) voice).lines);
                    }
                    CollectionsKt.addAll(rawLines, CollectionsKt.plus(voiceLines, lines));
                }
                NoteLineParser parser = new NoteLineParser();
                ArrayList parsed = new ArrayList<>();
                int rawCount = rawLines.size();
                int rawIndex = 0;
                while (rawIndex < rawCount) {
                    Object item = rawLines.get(rawIndex);
                    rawIndex++;
                    String raw = (String) item;
                    parser.getClass();
                    // Lines that `parseLine` returns null for are dropped, so plain text with no
                    // link never reaches the title lookup.
                    BrainLine line = NoteLineParser.parseLine(raw);
                    if (line != null) {
                        parsed.add(line);
                    }
                }
                ArrayList titles = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parsed, 10));
                int parsedCount = parsed.size();
                int parsedIndex = 0;
                while (parsedIndex < parsedCount) {
                    Object item = parsed.get(parsedIndex);
                    parsedIndex++;
                    // Each parsed line is reduced to the title of its link target, namely the
                    // second element of `target()` as resolved by the digest. Duplicates are kept.
                    titles.add(repository.linkTitle(((BrainLine) item).target().getSecond()));
                }
                ArrayList nonEmpty = new ArrayList<>();
                int titleCount = titles.size();
                int titleIndex = 0;
                while (titleIndex < titleCount) {
                    Object item = titles.get(titleIndex);
                    titleIndex++;
                    // Empty titles are removed before matching, so they can neither match nor fill
                    // the fallback.
                    if (((String) item).length() > 0) {
                        nonEmpty.add(item);
                    }
                }
                ArrayList matching = new ArrayList<>();
                candidates = matching;
                int nonEmptyCount = nonEmpty.size();
                int nonEmptyIndex = 0;
                while (nonEmptyIndex < nonEmptyCount) {
                    Object item = nonEmpty.get(nonEmptyIndex);
                    nonEmptyIndex++;
                    // The match is a case-insensitive substring test. For example, with titles
                    // [Alpha, beta note, Gamma] and prefix "BETA", only "beta note" is kept.
                    if (StringsKt.contains((String) item, prefix, true)) {
                        matching.add(item);
                    }
                }
                // Without a match on the prefix, fall back to the first two lines.
                if (matching.isEmpty()) {
                    // This fallback is capped at two entries, while the later `take(3)` can only
                    // shorten the matched list. With the titles above and prefix "zeta", the list
                    // becomes [Alpha, beta note].
                    candidates = CollectionsKt.take(nonEmpty, 2);
                }
            }
            List list = CollectionsKt.take(candidates, 3);
            // Whole days from `startDate` to `endDate`. For example, a start three days before the
            // end gives 3. A start after the end would be negative, so it is clamped to 0 before
            // the chip uses it.
            int days = (int) ChronoUnit.DAYS.between(localDate, endDate);
            if (days < 0) {
                days = 0;
            }
            Modifier.Companion modifierCompanion = Modifier.Companion;
            Modifier fullWidth = SizeKt.fillMaxWidth(modifierCompanion, 1.0F);
            float spacing = 6;
            // Top padding of 6 separates this entry from the one above. The same 6 later sets the
            // column spacing.
            Modifier paddedTop = ComposeLayout.padding(fullWidth, 0.0F, spacing, 0.0F, 0.0F);
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), androidx.compose.ui.Alignment.Companion.getTop(), composer, 0);
            int hash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap compositionLocals = composer.getCurrentCompositionLocalMap();
            Modifier rowModifier = ComposedModifierKt.materializeModifier(composer, paddedTop);
            ComposeUiNode.Companion.getClass();
            Function0 createNode = ComposeUiNode.Companion.getConstructor();
            // The layout node is created on first composition and reused afterwards. The setters
            // that follow update its measure policy, composition locals, key hash and modifier on
            // that node.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(createNode);
            } else {
                composer.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            ComposeRuntime.set(composer, rowPolicy, setMeasurePolicy);
            Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            ComposeRuntime.set(composer, compositionLocals, setLocals);
            Integer hashBox = hash;
            Function2 setHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            ComposeRuntime.set(composer, hashBox, setHash);
            Function1 reuseNode = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
            ComposeRuntime.reconcile(composer, reuseNode);
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            ComposeRuntime.set(composer, rowModifier, setModifier);
            // Vertical rule, tall enough for the date and the listed lines.
            Modifier ruleModifier = ComposeLayout.height(ComposeLayout.width(modifierCompanion, (float) 1.5), list.size() * 24 + 38);
            PaperType paperType = PaperType.Rule2;
            // The rule colour comes from the scheme's palette for `Rule2`, so it follows whatever
            // scheme the caller passes.
            Rgba palette = dayStats.paletteFor(paperType);
            BoxKt.Box(ComposeFoundation.background(ruleModifier, palette.color(), RectangleShapeKt.getRectangleShape()), composer, 0);
            Modifier columnPad = ComposeLayout.padding(modifierCompanion, 12, 0.0F, 0.0F, 0.0F);
            // An inner column, inset 12 from the rule, stacks the date, the lines and the chip
            // with 6 between them.
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(ComposeLayout.spacedBy(spacing), androidx.compose.ui.Alignment.Companion.getStart(), composer, 6);
            int columnHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap columnLocals = composer.getCurrentCompositionLocalMap();
            Modifier columnModifier = ComposedModifierKt.materializeModifier(composer, columnPad);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(createNode);
            } else {
                composer.useNode();
            }
            ComposeRuntime.set(composer, columnPolicy, setMeasurePolicy);
            ComposeRuntime.set(composer, columnLocals, setLocals);
            // The column reuses the row's node constructor and setter functions. Only its policy,
            // locals, hash and modifier differ.
            ComposeRuntime.setKeyHash(columnHash, composer, setHash, composer, reuseNode);
            ComposeRuntime.set(composer, columnModifier, setModifier);
            String dateText = localDate.format(this.dateFormatter);
            dateText.getClass();
            TextStyle.Companion.getClass();
            // The date heading uses the Body style in the Faint tone. Each listed line below uses
            // the Label style in Ink2.
            AgentLinkSheet.drawTextLabel(dateText, TextStyle.Body, null, PaperType.Faint, null, 0, 0, 0, null, true, null,
                    composer, 805309488, 1524);
            // The loop sits inside its own replace group, so a change in the number of lines only
            // reshapes this group.
            composer.startReplaceGroup(-1191739531);
            for (String line : (Iterable<String>) list) {
                TextStyle.Companion.getClass();
                AgentLinkSheet.drawTextLabel(line, TextStyle.Label, null, PaperType.Ink2, null, 0, 0, 0, null, true, null,
                        composer, 805309488, 1524);
            }
            composer.endReplaceGroup();
            float chipSize = 36;
            Function1 targetLabel = this.onOpenDay;
            // The click callback is remembered and rebuilt only when `onOpenDay` or the day count
            // changes. A new `endDate` that moves the count therefore yields a new callback.
            boolean keyChanged = composer.changed(targetLabel) | composer.changed(days);
            Object next = composer.rememberedValue();
            if (keyChanged || next == Composer.Companion.getEmpty()) {
                next = new DelayedIntCall(targetLabel, days, 2);
                composer.updateRememberedValue(next);
            }
            AttachmentPicker.TextChip("Open that day \u203a", (Function0) next, null, chipSize, false, false,
                    composer, 27654, 36);
            CommonUtils.setFlags(composer, true, true, false);
        } else {
            // An empty group keeps the slot structure balanced with the populated branch.
            composer.startReplaceGroup(156406548);
            composer.endReplaceGroup();
        }
        return Unit.INSTANCE;
    }
}
