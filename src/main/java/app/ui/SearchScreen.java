/*
 * Composes the search panel into a column scope. The top row holds a search icon, a query field
 * with a placeholder, a clear button and Cancel, followed by a hairline and a scrolling list. With
 * a blank query the list shows up to three recent files. Otherwise it can show an offline note,
 * then either an empty message or hits grouped into one section per SearchGroup. Screen state is
 * shared through the MutableState and State fields passed in. The callbacks come from
 * SearchActions and are remembered in the composer, so recompositions reuse them. Every node
 * opened with startReusableNode is closed by a matching endNode in reverse order.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.internal.InlineClassHelperKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import app.interop.ComposeFoundation;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;
import app.interop.ComposeGraphics;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.foundation.text.BasicTextFieldKt;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.focus.FocusRequesterModifierKt;
import app.brain.SearchGroup;
import app.brain.SearchHit;
import app.files2.BookFile;
import app.files2.UiState;
import app.files3.AttachmentPicker;
import app.office.AgentLinkSheet;
import app.paint.BookPaperScheme;
import app.paint.ButtonVariant;
import app.paint.PaperType;
import app.compose.widget.ComposeHelpers;

/**
 * Serves as the content lambda for a ColumnScope. Every field is captured once at construction and
 * read on each invoke, so live changes reach the panel through the state objects rather than
 * through new fields.
 */
public final class SearchScreen implements Function3 {
    public final BookPaperScheme $theme;
    public final float $topBandHeight;
    public final float $totalHeight;
    /**
     * Boolean state read to key the focus effect, and passed to the cancel, recent-file and select
     * callbacks.
     */
    public final MutableState $expanded;
    /**
     * String state with the query text. Its length decides whether the placeholder and the clear
     * button appear, and its blankness decides between recent files and results.
     */
    public final MutableState $query;
    /**
     * SearchHit items. composer.changed on this list decides when the grouping is rebuilt.
     */
    public final List $results;
    /**
     * Boolean state; false together with a non-blank query adds the offline note above the list.
     */
    public final State $online;
    /**
     * Holds a UiState whose getAll list supplies the BookFile rows shown while the query is blank.
     */
    public final State $recent;
    public final Function1 $onOpenRecent;
    public final Function1 $onSelect;

    public SearchScreen(BookPaperScheme theme, float topBandHeight, float totalHeight, MutableState expanded, MutableState query, List results, State online, State recent, Function1 onOpenRecent, Function1 onSelect) {
        this.$theme = theme;
        this.$topBandHeight = topBandHeight;
        this.$totalHeight = totalHeight;
        this.$expanded = expanded;
        this.$query = query;
        this.$results = results;
        this.$online = online;
        this.$recent = recent;
        this.$onOpenRecent = onOpenRecent;
        this.$onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object scopeObj, Object composerObj, Object changedObj) {
        ColumnScope scope = (ColumnScope) scopeObj;
        Composer composer = (Composer) composerObj;
        ((Integer) changedObj).getClass();
        androidx.compose.ui.Alignment.Vertical centerVertically = androidx.compose.ui.Alignment.Companion.getCenterVertically();
        androidx.compose.ui.Alignment.Horizontal start = androidx.compose.ui.Alignment.Companion.getStart();
        scope.getClass();
        // rememberedValue returns the Composer empty marker only on the first pass through this
        // slot. Storing the new FocusRequester means later recompositions get the same instance,
        // which the focus effect and the text field share.
        Object focusRequesterObj = composer.rememberedValue();
        Object emptyMarker = Composer.Companion.getEmpty();
        if (focusRequesterObj == emptyMarker) {
            focusRequesterObj = new FocusRequester();
            composer.updateRememberedValue(focusRequesterObj);
        }
        FocusRequester focusRequester = (FocusRequester) focusRequesterObj;
        MutableState expanded = this.$expanded;
        Boolean expandedValue = (Boolean) expanded.getValue();
        expandedValue.booleanValue();
        // Remembered slots are matched by position. The unconditional reads (focus requester,
        // focus effect, query setter, cancel) must stay in this order, and conditional ones sit
        // inside replace groups.
        Object focusEffect = composer.rememberedValue();
        if (focusEffect == emptyMarker) {
            focusEffect = SearchActions.focusWhenExpanded(expanded, focusRequester);
            composer.updateRememberedValue(focusEffect);
        }
        // Keyed on the current expanded value, so the remembered effect is cancelled and
        // relaunched each time expanded flips. The effect object itself is built only once.
        EffectsKt.LaunchedEffect(expandedValue, (Function2) focusEffect, composer, 0);
        app.paint.TextStyle.Companion.getClass();
        app.paint.TextStyle bodyStyle = app.paint.TextStyle.body;
        PaperType ink = PaperType.Ink;
        // Resolves the body style in the ink colour to the Compose TextStyle handed to the text
        // field.
        TextStyle textStyle = AgentLinkSheet.resolveStyle(bodyStyle, ink, 0, composer, 54, 4).style;
        Modifier fillMaxSize = SizeKt.fillMaxSize(Modifier.Companion, 1.0F);
        PaperType paper = PaperType.Paper;
        BookPaperScheme theme = this.$theme;
        // Fills the scope with the paper colour on a rectangle shape, then pads it through
        // ComposeLayout.padding with 22 and 0.
        Modifier background = ComposeLayout.padding(ComposeFoundation.background(fillMaxSize, theme.paletteFor(paper).toColorLong(), RectangleShapeKt.getRectangleShape()), 22, 0.0F);
        float gap = 14;
        // Adds the 14 gap to topBandHeight and 24 to totalHeight; e.g. a topBandHeight of 56 gives
        // 70.
        Modifier padded = ComposeLayout.padding(background, 0.0F, this.$topBandHeight + gap, 0.0F, this.$totalHeight + 24);
        Arrangement.Vertical top = Arrangement.INSTANCE.getTop();
        MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(top, start, composer, 0);
        // The composite key hash, the current composition locals and the materialized modifier are
        // all captured before the node starts, then written into it below.
        int columnHash = Long.hashCode(composer.getCompositeKeyHashCode());
        CompositionLocalMap columnLocals = composer.getCurrentCompositionLocalMap();
        Modifier columnModifier = ComposedModifierKt.materializeModifier(composer, padded);
        ComposeUiNode.Companion.getClass();
        Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
        // On the first composition the node is created from the factory; on later passes useNode
        // reuses the existing one. The setters then apply the measure policy, locals, key hash and
        // modifier in that order.
        composer.startReusableNode();
        if (composer.getInserting()) {
            composer.createNode(nodeFactory);
        } else {
            composer.useNode();
        }
        Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
        ComposeRuntime.set(composer, columnPolicy, setMeasurePolicy);
        Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
        ComposeRuntime.set(composer, columnLocals, setLocals);
        Integer columnHashKey = columnHash;
        Function2 setHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
        ComposeRuntime.set(composer, columnHashKey, setHash);
        Function1 hashUpdater = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
        ComposeRuntime.reconcile(composer, hashUpdater);
        Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
        ComposeRuntime.set(composer, columnModifier, setModifier);
        Modifier.Companion modifier = Modifier.Companion;
        Modifier searchRowModifier = ComposeLayout.padding(SizeKt.fillMaxWidth(modifier, 1.0F), 0.0F, 0.0F, 0.0F, gap);
        float rowGap = 12;
        // Row children are spaced 12 apart and centred vertically.
        MeasurePolicy searchRowPolicy = RowKt.rowMeasurePolicy(ComposeLayout.spacedBy(rowGap), centerVertically, composer, 54);
        int searchRowHash = Long.hashCode(composer.getCompositeKeyHashCode());
        CompositionLocalMap searchRowLocals = composer.getCurrentCompositionLocalMap();
        Modifier searchRowMaterialized = ComposedModifierKt.materializeModifier(composer, searchRowModifier);
        composer.startReusableNode();
        if (composer.getInserting()) {
            composer.createNode(nodeFactory);
        } else {
            composer.useNode();
        }
        ComposeRuntime.set(composer, searchRowPolicy, setMeasurePolicy);
        ComposeRuntime.set(composer, searchRowLocals, setLocals);
        ComposeRuntime.setKeyHash(searchRowHash, composer, setHash, composer, hashUpdater);
        ComposeRuntime.set(composer, searchRowMaterialized, setModifier);
        float largeGap = 18;
        ButtonVariant searchIcon = ButtonVariant.Search;
        PaperType faint = PaperType.Faint;
        // Search icon drawn in the faint colour at size 18, as the first child of the row.
        AttachmentPicker.drawIndicator(searchIcon, null, largeGap, faint, null, false, composer, 200070, 18);
        double weight = 1.0F;
        if (!(weight > 0.0)) {
            InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
        }
        // Weight 1 with fill true lets the field box take all the width left after the icon, the
        // clear button and Cancel.
        Modifier weighted = RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true);
        // Top-start box, so the placeholder and the text field overlap at the same origin.
        MeasurePolicy fieldBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.Companion.getTopStart(), false);
        int fieldBoxHash = Long.hashCode(composer.getCompositeKeyHashCode());
        CompositionLocalMap fieldBoxLocals = composer.getCurrentCompositionLocalMap();
        Modifier fieldBoxModifier = ComposedModifierKt.materializeModifier(composer, weighted);
        composer.startReusableNode();
        if (composer.getInserting()) {
            composer.createNode(nodeFactory);
        } else {
            composer.useNode();
        }
        ComposeRuntime.set(composer, fieldBoxPolicy, setMeasurePolicy);
        ComposeRuntime.set(composer, fieldBoxLocals, setLocals);
        ComposeRuntime.setKeyHash(fieldBoxHash, composer, setHash, composer, hashUpdater);
        ComposeRuntime.set(composer, fieldBoxModifier, setModifier);
        MutableState query = this.$query;
        // Placeholder shown while the query is empty.
        if (((String) query.getValue()).length() == 0) {
            // Each branch opens a replace group with its own key, and both close at the shared
            // endReplaceGroup. Switching between an empty and a non-empty query therefore swaps
            // the group without shifting later remembered slots.
            composer.startReplaceGroup(-577836816);
            // Drawn before the text field inside the same box, so the field is laid over it.
            AgentLinkSheet.drawTextLabel("Find a person, a day, a sentence", bodyStyle, null, faint, null, 1, 0, 0, null, false, null, composer, 199734,
                    2004);
        } else {
            composer.startReplaceGroup(-612855377);
        }
        composer.endReplaceGroup();
        String queryText = (String) query.getValue();
        // The cursor is painted with the ink palette colour as a solid brush.
        SolidColor cursorBrush = ComposeGraphics.solidColor(theme.paletteFor(ink).toColorLong());
        // Attaching the remembered focusRequester lets the focus effect target this field.
        Modifier fieldModifier = FocusRequesterModifierKt.focusRequester(SizeKt.fillMaxWidth(modifier, 1.0F), focusRequester);
        Object onQueryChange = composer.rememberedValue();
        // Remembered without keys, so the setter built around the first query state object is kept
        // for the lifetime of this slot.
        if (onQueryChange == emptyMarker) {
            onQueryChange = SearchActions.setQuery(query);
            composer.updateRememberedValue(onQueryChange);
        }
        BasicTextFieldKt.BasicTextField(queryText, (Function1) onQueryChange, fieldModifier, false, false, textStyle, null, null, true, 0, 0, null, null, null, cursorBrush, null, composer, 0, 0,
                48856);
        // Closes the field box; the clear button and Cancel that follow are children of the row
        // again.
        composer.endNode();
        // Clear button, only while there is something to clear.
        if (((String) query.getValue()).length() > 0) {
            composer.startReplaceGroup(-179417179);
            // A 28-size box clipped to a circle, used as the clear button's touch target.
            Modifier clearClip = ClipKt.clip(ComposeLayout.size(modifier, 28), RoundedCornerShapeKt.getCircleShape());
            Object onClear = composer.rememberedValue();
            if (onClear == emptyMarker) {
                onClear = SearchActions.clearQuery(query);
                composer.updateRememberedValue(onClear);
            }
            // The clear callback is remembered once and wrapped by SearchActions.pressable with
            // 0.9 as one of its arguments.
            Modifier clearModifier = SearchActions.pressable(clearClip, false, 0.9F, null, null, (Function0) onClear, 29);
            MeasurePolicy clearPolicy = BoxKt.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.Companion.getCenter(), false);
            int clearHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap clearLocals = composer.getCurrentCompositionLocalMap();
            Modifier clearMaterialized = ComposedModifierKt.materializeModifier(composer, clearModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            ComposeRuntime.set(composer, clearPolicy, setMeasurePolicy);
            ComposeRuntime.set(composer, clearLocals, setLocals);
            ComposeRuntime.setKeyHash(clearHash, composer, setHash, composer, hashUpdater);
            ComposeRuntime.set(composer, clearMaterialized, setModifier);
            // Close icon at size 15, centred by the box policy above.
            AttachmentPicker.drawIndicator(ButtonVariant.Close, null, 15, faint, null, false, composer, 200070, 18);
            composer.endNode();
        } else {
            composer.startReplaceGroup(-215326091);
        }
        composer.endReplaceGroup();
        app.paint.TextStyle buttonStyle = app.paint.TextStyle.o;
        Object onCancel = composer.rememberedValue();
        if (onCancel == emptyMarker) {
            // Built once around the same query and expanded state objects, then reused on every
            // pass.
            onCancel = SearchActions.cancel(query, expanded);
            composer.updateRememberedValue(onCancel);
        }
        // Cancel is pressable and padded by 2 and 6 around its label.
        Modifier cancelModifier = ComposeLayout.padding(SearchActions.pressable(modifier, false, 0.95F, null, null, (Function0) onCancel, 29), 2, 6);
        PaperType ink2 = PaperType.Ink2;
        State queryState = query;
        AgentLinkSheet.drawTextLabel("Cancel", buttonStyle, cancelModifier, ink2, null, 0, 0, 0, null, false, null, composer, 3126, 2032);
        // Closes the search row; the hairline divider below spans the full column.
        composer.endNode();
        ComposeHelpers.HairlineDivider(null, composer, 0, 1);
        // rememberScrollState keeps the list's scroll position across recompositions. The list
        // fills the remaining space and is padded by the 14 gap at the top.
        Modifier listModifier = ComposeLayout.padding(ScrollKt.verticalScroll(fillMaxSize, ScrollKt.rememberScrollState(0, composer, 0, 1), true, null, false), 0.0F, gap, 0.0F, 0.0F);
        MeasurePolicy listPolicy = ColumnKt.columnMeasurePolicy(top, start, composer, 0);
        int listHash = Long.hashCode(composer.getCompositeKeyHashCode());
        CompositionLocalMap listLocals = composer.getCurrentCompositionLocalMap();
        Modifier listMaterialized = ComposedModifierKt.materializeModifier(composer, listModifier);
        composer.startReusableNode();
        if (composer.getInserting()) {
            composer.createNode(nodeFactory);
        } else {
            composer.useNode();
        }
        ComposeRuntime.set(composer, listPolicy, setMeasurePolicy);
        ComposeRuntime.set(composer, listLocals, setLocals);
        ComposeRuntime.setKeyHash(listHash, composer, setHash, composer, hashUpdater);
        ComposeRuntime.set(composer, listMaterialized, setModifier);
        // The note appears only when offline and the query has non-whitespace text, and it sits
        // above either the empty message or the results.
        if (!(Boolean) this.$online.getValue() && !StringsKt.isBlank((String) queryState.getValue())) {
            composer.startReplaceGroup(1732053951);
            AgentLinkSheet.drawTextLabel("Offline \u00b7 Searching this device", app.paint.TextStyle.caption, ComposeLayout.padding(modifier, 0.0F, 0.0F, 0.0F, 8), faint, null,
                    0, 0, 0, null, false, null, composer, 3510, 2032);
        } else {
            composer.startReplaceGroup(1694695107);
        }
        composer.endReplaceGroup();
        // isBlank treats a whitespace-only query like an empty one. So "  " shows recent files,
        // even though the clear button appears because the length is above zero.
        boolean queryBlank = StringsKt.isBlank((String) queryState.getValue());
        Function1 onOpenRecent = this.$onOpenRecent;
        if (queryBlank) {
            // With no query, the three most recent files are listed instead of results.
            composer.startReplaceGroup(1732315126);
            List recentFiles = CollectionsKt.take(((UiState) this.$recent.getValue()).getAll(), 3);
            // With no recent files nothing is drawn here, not even the section header.
            if (!recentFiles.isEmpty()) {
                composer.startReplaceGroup(1732503761);
                Widgets.SectionHeader("Recent files", false, composer, 6, 2);
                Iterator iterator = recentFiles.iterator();
                int index = 0;
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    int nextIndex = index + 1;
                    // Throws if the int counter has overflowed into negative values.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    BookFile file = (BookFile) next;
                    // A divider goes before every row except the first, so three files give two
                    // dividers, only between rows.
                    if (index > 0) {
                        composer.startReplaceGroup(-996076660);
                        ComposeHelpers.HairlineDivider(null, composer, 0, 1);
                    } else {
                        composer.startReplaceGroup(-851559740);
                    }
                    composer.endReplaceGroup();
                    String fileTitle = file.name;
                    String fileSubtitle = file.day;
                    // A file with no day gets an empty subtitle rather than null.
                    if (fileSubtitle == null) {
                        fileSubtitle = "";
                    }
                    // The non-short-circuit | makes both changed checks run every time, so each
                    // records its value in its composer slot. With || the slot order would shift
                    // whenever the first check returned true.
                    boolean changed = composer.changed(onOpenRecent) | composer.changedInstance(file);
                    Object onClick = composer.rememberedValue();
                    if (changed || onClick == emptyMarker) {
                        // The click is rebuilt when the callback or the file changes. It also
                        // captures the expanded state.
                        onClick = SearchActions.openRecent(onOpenRecent, file, expanded);
                        composer.updateRememberedValue(onClick);
                    }
                    AnswerViewsKt.ListRow(ButtonVariant.FileDoc, fileTitle, fileSubtitle, false, true, (Function0) onClick, composer, 24582, 8);
                    index = nextIndex;
                }
            } else {
                composer.startReplaceGroup(1694695107);
            }
            composer.endReplaceGroup();
            composer.endReplaceGroup();
        } else {
            List results = this.$results;
            // Reached only with a non-blank query, so the empty message never shows together with
            // recent files.
            if (results.isEmpty()) {
                composer.startReplaceGroup(1733316333);
                AgentLinkSheet.drawTextLabel("It's not in the book yet.", app.paint.TextStyle.body, ComposeLayout.padding(modifier, 0.0F, largeGap, 0.0F, 0.0F), faint, null, 0, 0,
                        0, null, false, null, composer, 3510, 2032);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(1733720170);
                // The grouping is remembered and rebuilt only when composer.changed reports a
                // different results list, so recompositions for other reasons reuse the same map.
                boolean resultsChanged = composer.changed(results);
                Object grouped = composer.rememberedValue();
                if (resultsChanged || grouped == emptyMarker) {
                    // Group the results by their category, keeping first-seen order.
                    LinkedHashMap map = new LinkedHashMap<>();
                    grouped = map;
                    Iterator iterator = results.iterator();
                    while (iterator.hasNext()) {
                        Object item = iterator.next();
                        SearchGroup category = ((SearchHit) item).getGroup();
                        Object bucket = map.get(category);
                        if (bucket == null) {
                            bucket = new ArrayList<>();
                            map.put(category, bucket);
                        }
                        ((List) bucket).add(item);
                    }
                    composer.updateRememberedValue(grouped);
                }
                Map byCategory = (Map) grouped;
                // Sections follow the declaration order of the SearchGroup entries, not the order
                // in the map. E.g. hits A(g2), B(g1), C(g2) group to {g2: [A, C], g1: [B]}, but g1
                // is drawn first if it is declared first.
                for (SearchGroup category : (Iterable<SearchGroup>) SearchGroup.getEntries()) {
                    List list = (List) byCategory.get(category);
                    if (list == null) {
                        // Categories with no results get CollectionsKt.emptyList(). That value then goes through
                        // the same isEmpty check as the others.
                        list = CollectionsKt.emptyList();
                    }
                    if (!list.isEmpty()) {
                        composer.startReplaceGroup(-6697884);
                        // The header text is the enum constant's name as declared.
                        Widgets.SectionHeader(category.name(), false, composer, 0, 2);
                        composer.startReplaceGroup(-1247138981);
                        Iterator iterator = list.iterator();
                        int index = 0;
                        while (iterator.hasNext()) {
                            Object next = iterator.next();
                            int nextIndex = index + 1;
                            if (index < 0) {
                                CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                            SearchHit result = (SearchHit) next;
                            if (index > 0) {
                                composer.startReplaceGroup(-677836633);
                                ComposeHelpers.HairlineDivider(null, composer, 0, 1);
                            } else {
                                composer.startReplaceGroup(422533897);
                            }
                            composer.endReplaceGroup();
                            Modifier itemModifier = SizeKt.fillMaxWidth(modifier, 1.0F);
                            // All three checks (result, onOpenRecent, onSelect) run on every pass
                            // through the | operators, keeping the slot order fixed before the
                            // remembered click is read.
                            boolean changed = composer.changedInstance(result) | composer.changed(onOpenRecent);
                            Function1 onSelect = this.$onSelect;
                            boolean changedAny = changed | composer.changed(onSelect);
                            Object onClick = composer.rememberedValue();
                            if (changedAny || onClick == emptyMarker) {
                                // The select callback captures the hit, the onSelect function and
                                // the expanded state.
                                Function0 click = SearchActions.select(result, onSelect, expanded);
                                composer.updateRememberedValue(click);
                                onClick = click;
                            }
                            // The whole row is clickable, with vertical padding of the 12 row gap
                            // added outside the click area's content.
                            Modifier itemPadded = ComposeLayout.padding(SearchActions.clickable(itemModifier, false, (Function0) onClick, 3), 0.0F, rowGap);
                            // Each hit becomes its own column node, holding a header row and an
                            // optional snippet below it.
                            MeasurePolicy itemPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), start, composer, 0);
                            int itemHash = Long.hashCode(composer.getCompositeKeyHashCode());
                            CompositionLocalMap itemLocals = composer.getCurrentCompositionLocalMap();
                            Modifier itemMaterialized = ComposedModifierKt.materializeModifier(composer, itemPadded);
                            ComposeUiNode.Companion.getClass();
                            Function0 itemNodeFactory = ComposeUiNode.Companion.getConstructor();
                            composer.startReusableNode();
                            if (composer.getInserting()) {
                                composer.createNode(itemNodeFactory);
                            } else {
                                composer.useNode();
                            }
                            Function2 itemSetMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
                            ComposeRuntime.set(composer, itemPolicy, itemSetMeasurePolicy);
                            Function2 itemSetLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                            ComposeRuntime.set(composer, itemLocals, itemSetLocals);
                            Integer itemHashKey = itemHash;
                            Function2 itemSetHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                            ComposeRuntime.set(composer, itemHashKey, itemSetHash);
                            Function1 itemHashUpdater = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
                            ComposeRuntime.reconcile(composer, itemHashUpdater);
                            Function2 itemSetModifier = ComposeUiNode.Companion.getSetModifier();
                            ComposeRuntime.set(composer, itemMaterialized, itemSetModifier);
                            Modifier headerModifier = SizeKt.fillMaxWidth(modifier, 1.0F);
                            // SpaceBetween with a weighted title means the title takes the free
                            // width and the where line, if any, sits at the far end.
                            MeasurePolicy headerPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getSpaceBetween(), centerVertically, composer, 54);
                            int headerHash = Long.hashCode(composer.getCompositeKeyHashCode());
                            CompositionLocalMap headerLocals = composer.getCurrentCompositionLocalMap();
                            Modifier headerMaterialized = ComposedModifierKt.materializeModifier(composer, headerModifier);
                            composer.startReusableNode();
                            if (composer.getInserting()) {
                                composer.createNode(itemNodeFactory);
                            } else {
                                composer.useNode();
                            }
                            ComposeRuntime.set(composer, headerPolicy, itemSetMeasurePolicy);
                            ComposeRuntime.set(composer, headerLocals, itemSetLocals);
                            ComposeRuntime.setKeyHash(headerHash, composer, itemSetHash, composer, itemHashUpdater);
                            ComposeRuntime.set(composer, headerMaterialized, itemSetModifier);
                            String resultTitle = result.getTitle();
                            app.paint.TextStyle.Companion.getClass();
                            app.paint.TextStyle titleStyle = app.paint.TextStyle.body;
                            if (!(weight > 0.0)) {
                                InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
                            }
                            AgentLinkSheet.drawTextLabel(resultTitle, titleStyle, RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true), ink, null, 0, 0, 0, null, true, null, composer,
                                    805309488, 1520);
                            String resultMeta = result.getWhereLine();
                            // Without a where line an empty group is opened, so the header row
                            // holds only the title.
                            if (resultMeta == null) {
                                composer.startReplaceGroup(-2044093710);
                            } else {
                                composer.startReplaceGroup(-2044093709);
                                AgentLinkSheet.drawTextLabel(resultMeta, app.paint.TextStyle.caption, null, faint, null, 0, 0, 0, null, true, null, composer, 805309488, 1524);
                            }
                            composer.endReplaceGroup();
                            composer.endNode();
                            // The snippet is optional. It is drawn in caption style with 3 of top
                            // padding under the header row.
                            String resultSnippet = result.getSnippet();
                            if (resultSnippet == null) {
                                composer.startReplaceGroup(1792121425);
                                composer.endReplaceGroup();
                            } else {
                                composer.startReplaceGroup(1792121426);
                                AgentLinkSheet.drawTextLabel(resultSnippet, app.paint.TextStyle.caption, ComposeLayout.padding(modifier, 0.0F, 3, 0.0F, 0.0F), ink2, null, 2, 0, 0, null,
                                        true, null, composer, 805506480, 1488);
                                composer.endReplaceGroup();
                            }
                            // Closes the hit's column node, which was opened before its header
                            // row.
                            composer.endNode();
                            index = nextIndex;
                        }
                        composer.endReplaceGroup();
                        // A spacer of the 14 gap follows each non-empty section.
                        SpacerKt.Spacer(ComposeLayout.height(modifier, gap), composer, 0);
                    } else {
                        composer.startReplaceGroup(-45979968);
                    }
                    composer.endReplaceGroup();
                }
                composer.endReplaceGroup();
            }
        }
        // Closes the list column and then the outer column, mirroring the order in which they were
        // opened.
        composer.endNode();
        composer.endNode();
        return Unit.INSTANCE;
    }
}
