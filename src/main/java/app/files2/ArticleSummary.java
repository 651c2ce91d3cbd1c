/*
 * Composable body that lays out one full-width column holding an article header and its body.
 * invoke emits a layout node with a top-aligned, start-aligned column policy and then fills it.
 * With an outline, the header is one caption line that joins localized word, subsection and
 * reading-time counts; without one, it is a title and an optional subtitle. The body follows,
 * either passed to MarkdownRenderer with a remembered link callback or drawn as plain text sized
 * by scale. All inputs arrive through the constructor, and the two MutableState fields are read
 * during composition.
 */
package app.files2;

import app.actions2.CommonUtils;
import app.call.ui.AppUtilsKt;
import app.ui.compose.ProgressCard;
import app.interop.ComposeText;
import app.office.AgentLinkSheet;
import app.paint.AppLanguage;
import app.paint.BookPaperScheme;
import app.paint.Localizer;
import app.paint.PaperType;
import app.paint.TextStyle;
import app.ui.MarkdownRenderer;
import app.ui.OutlineHeading;
import app.ui.ViewMode;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import java.text.Format;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Map;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import androidx.compose.ui.text.font.FontFamily;
import java.util.List;

/**
 * Full-width column: an outline meta-line (words, subsections, reading time) when
 * an outline is given, else the title and subtitle; then the body, rendered as
 * markdown when {@code compact} is set and as plain text otherwise.
 */
public final class ArticleSummary implements Function2 {
    public final OutlineHeading outline;
    public final String title;
    /**
     * When true, the title and subtitle heading is not drawn, and in compact mode the subtitle is
     * passed to the markdown renderer instead.
     */
    public final boolean showSubtitle;
    public final TextStyle titleStyle;
    public final String subtitle;
    public final boolean compact;
    public final String url;
    /**
     * Multiplies the plain-text font size and line height, and is passed unchanged to the markdown
     * renderer.
     */
    public final float scale;
    public final SnapshotStateMap linkHandler;
    public final String text;
    public final BookPaperScheme colorScheme;
    public final FontFamily fontFamily;
    public final NumberFormat numberFormat;
    public final AppLanguage labelStyle;
    /**
     * Read as a String, which reaches the markdown renderer only when visibleState holds true and
     * the string is not blank.
     */
    public final MutableState expandedState;
    /**
     * Must hold a non-null Boolean, because its value is cast and unboxed directly.
     */
    public final MutableState visibleState;

    public ArticleSummary(OutlineHeading outline, String title, boolean showSubtitle,
                          TextStyle titleStyle, String subtitle, boolean compact, String url,
                          float scale, SnapshotStateMap linkHandler, String text, BookPaperScheme colorScheme,
                          FontFamily fontFamily, NumberFormat numberFormat,
                          AppLanguage labelStyle, MutableState expandedState,
                          MutableState visibleState) {
        this.outline = outline;
        this.title = title;
        this.showSubtitle = showSubtitle;
        this.titleStyle = titleStyle;
        this.subtitle = subtitle;
        this.compact = compact;
        this.url = url;
        this.scale = scale;
        this.linkHandler = linkHandler;
        this.text = text;
        this.colorScheme = colorScheme;
        this.fontFamily = fontFamily;
        this.numberFormat = numberFormat;
        this.labelStyle = labelStyle;
        this.expandedState = expandedState;
        this.visibleState = visibleState;
    }

    @Override
    public Object invoke(Object $composer, Object $changed) {
        Composer $composer2 = (Composer) $composer;
        // When the low two bits of $changed are not 2, some input may have changed and the body
        // runs; otherwise the composer may skip, and skipToGroupEnd keeps the previous output.
        if ($composer2.shouldExecute(((Integer) $changed & 3) != 2, (Integer) $changed & 1)) {
            Modifier fillWidth = SizeKt.fillMaxWidth(Modifier.Companion, 1F);
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), $composer2, 0);
            int compositeKey = Long.hashCode($composer2.getCompositeKeyHashCode());
            CompositionLocalMap compositionLocalMap = $composer2.getCurrentCompositionLocalMap();
            Modifier modifier = ComposedModifierKt.materializeModifier($composer2, fillWidth);
            ComposeUiNode.Companion.getClass();
            Function0 constructor = ComposeUiNode.Companion.getConstructor();
            // A new node is created only while the composer is inserting, and otherwise the
            // existing one is reused. Measure policy, composition locals, key hash and modifier
            // are then applied in that order. The endNode at the end of invoke closes this node,
            // so every child below is placed inside the column.
            $composer2.startReusableNode();
            if ($composer2.getInserting()) {
                $composer2.createNode(constructor);
            } else {
                $composer2.useNode();
            }
            ComposeRuntime.set($composer2, columnPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeRuntime.set($composer2, compositionLocalMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposeRuntime.set($composer2, compositeKey, ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposeRuntime.reconcile($composer2, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
            ComposeRuntime.set($composer2, modifier, ComposeUiNode.Companion.getSetModifier());
            // Ink colours the title and the plain body, and Faint colours the outline caption and
            // the subtitle.
            final PaperType inkColor = PaperType.Ink;
            final PaperType bodyColor = PaperType.Faint;

            OutlineHeading heading = outline;
            boolean ai = showSubtitle;
            String subtitle = this.subtitle;
            // The outline branch and the title branch are exclusive, so a non-null outline hides
            // both the title and the subtitle.
            if (heading != null) {
                int totalMinutes = heading.readMinutes;
                int sectionCount = heading.subsectionCount;
                int wordCount = heading.wordCount;
                $composer2.startReplaceGroup(1921267456);

                // Each part is localized by substituteNamed with a key, a fallback text and the
                // map {"n": count}. For example, 1234 words, 3 subsections and 5 minutes give
                // three parts, while 0 subsections gives only the words and reading-time parts.
                List parts = CollectionsKt.createListBuilder();
                MutableStateFlow oldLocale = Localizer.localeOverride;
                Format fmt = numberFormat;
                // Only the word count goes through numberFormat, so it may get grouping separators
                // such as 1,234; the subsection and minute counts use String.valueOf.
                Map n = Collections.singletonMap("n", fmt.format(Integer.valueOf(wordCount)));
                String otherCount = fmt.format((Object) wordCount) + " words";
                AppLanguage lang = labelStyle;
                parts.add(Localizer.INSTANCE.substituteNamed("md_outline_words", otherCount, n, lang));

                if (sectionCount > 0) {
                    Map n2 = Collections.singletonMap("n", String.valueOf(sectionCount));
                    parts.add(Localizer.INSTANCE.substituteNamed("md_outline_sub_count", sectionCount + " subsections", n2, lang));
                }

                Map n3 = Collections.singletonMap("n", String.valueOf(totalMinutes));
                parts.add(Localizer.INSTANCE.substituteNamed("md_outline_read_min", CommonUtils.concatIntString(totalMinutes, "~", " min read"), n3, lang));

                // The parts are joined with " · " and a limit of -1, so nothing is truncated;
                // three parts a, b and c become "a · b · c".
                String joined = CollectionsKt.joinToString(CollectionsKt.build(parts), " · ", "", "", -1, "...", null);

                TextStyle.Companion let = TextStyle.Companion;
                Modifier pad = ComposeLayout.padding(Modifier.Companion, 0.0F, 0.0F, 0.0F, 10);

                AgentLinkSheet.drawTextLabel(joined, TextStyle.caption, pad, bodyColor, null, 0, 0, 0, null, true, null, $composer2, 805309872, 1520);
                $composer2.endReplaceGroup();
            } else {
                String titleString = title;
                // The title is drawn only when it is non-empty and showSubtitle is false.
                // Otherwise an empty replace group is opened, so the closing endReplaceGroup below
                // still has its match.
                if (titleString.length() <= 0 || ai) {
                    $composer2.startReplaceGroup(1874492145);
                } else {
                    $composer2.startReplaceGroup(1922400475);

                    Modifier pad = ComposeLayout.padding(Modifier.Companion, 0.0F, 0.0F, 0.0F, 8);

                    AgentLinkSheet.drawTextLabel(titleString, titleStyle, pad, inkColor, null, 0, 0, 0, null, true, null, $composer2, 805309824, 1520);
                    // The subtitle is only checked inside the title branch, so an empty title also
                    // hides a non-empty subtitle.
                    if (subtitle.length() > 0) {
                        $composer2.startReplaceGroup(1922777342);

                        TextStyle.Companion let2 = TextStyle.Companion;
                        Modifier pad2 = ComposeLayout.padding(Modifier.Companion, 0.0F, 0.0F, 0.0F, 20);

                        AgentLinkSheet.drawTextLabel(subtitle, TextStyle.subheading, pad2, bodyColor, null, 0, 0, 0, null, true, null, $composer2, 805309872, 1520);
                    } else {
                        $composer2.startReplaceGroup(1874492145);
                    }
                    $composer2.endReplaceGroup();
                }
                $composer2.endReplaceGroup();
            }

            float s = scale;
            // compact chooses the body renderer: markdown loaded from url in Read view mode, or
            // plain text taken from the text field.
            if (compact) {
                $composer2.startReplaceGroup(1923249596);

                // The subtitle reaches the renderer only when showSubtitle is set, which is the
                // same case in which the heading above was skipped.
                String maybeSubtitle = ai ? subtitle : null;
                String value = (String) expandedState.getValue();
                // For example, visibleState true with expandedState "  " gives null because the
                // string is blank, and visibleState false gives null whatever the string holds.
                String trimmed = ((Boolean) visibleState.getValue()).booleanValue() ? (StringsKt.isBlank(value) ? null : value) : null;

                SnapshotStateMap handler = linkHandler;
                boolean changed = $composer2.changed(handler);

                Object rememberedValue = $composer2.rememberedValue();
                // A new LambdaDispatcher is stored when g(handler) is true or Q() returns
                // Composer.Companion.getEmpty(). Otherwise the instance from Q() is reused.
                if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                    rememberedValue = new BlockPositions(handler);
                    $composer2.updateRememberedValue(rememberedValue);
                }

                Function2 cb = (Function2) rememberedValue;
                MarkdownRenderer.MarkdownElement(url, null, null, ViewMode.Read, maybeSubtitle, 0, s, trimmed, cb, null, null, null, null, $composer2, 3072, 0, 7718);
                $composer2.endReplaceGroup();
            } else {
                $composer2.startReplaceGroup(1923814695);

                long oneFloat = 4294967296L;
                // Sizes grow with scale: at 1 the font size is 14 and the line height 22, and at
                // 1.5 they are 21 and 33.
                long fontSize = AppUtilsKt.packFloatBits(oneFloat, s * 14F);
                long lineHeight = AppUtilsKt.packFloatBits(oneFloat, s * 22F);

                BookPaperScheme scheme = colorScheme;
                // The body text colour comes from the scheme's palette for Ink, the same role used
                // for the title.
                long color = scheme.paletteFor(inkColor).toColorLong();

                androidx.compose.ui.text.TextStyle style = ComposeText.style(color, fontSize, fontFamily, lineHeight);
                ProgressCard.basicText(text, null, style, null, 0, false, 0, 0, $composer2, 0, 1018);
                $composer2.endReplaceGroup();
            }

            // Closes the column node opened above, after both body branches have closed their
            // replace groups.
            $composer2.endNode();
        } else {
            $composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
