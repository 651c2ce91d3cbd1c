/*
 * Renders one of two Compose bodies from a single Function2 over a Composer and an int of changed
 * flags, chosen by the constructor that built it. Case 0 emits a row holding a Share button and,
 * only for a BookFile whose origin is "made" with a non-null SyncManager, a More button. Case 1
 * shows a hint when the page list is empty; otherwise it draws a clickable row for each open page,
 * then a row marked "closed" for each closed page. The Object fields change meaning between cases,
 * so each branch casts them to what its constructor stored.
 */
package app.files2;

import android.content.Context;

import app.actions2.CommonUtils;
import app.agent.ModeFactory;
import app.brain.BookSnapshot;
import app.brain.BrainPage;
import app.brain.PagePathsKt;
import app.chat.SyncManager;
import app.dispatch.ComposeHelpers;
import app.files.FileRepository;
import app.files3.AttachmentPicker;
import app.office.AgentLinkSheet;
import app.paint.AppLanguage;
import app.paint.BookPaperScheme;
import app.paint.ButtonVariant;
import app.paint.Defaults;
import app.paint.Localizer;
import app.paint.PaperType;
import app.paint.TextStyle;
import app.ui.FetchAndPassAction;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.internal.InlineClassHelperKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import app.interop.ComposeFoundation;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.RowScopeInstance;

public final class WorksComposable implements Function2 {
    /**
     * 0 for the Share/More button row and 1 for the page list; fixed by whichever constructor ran.
     */
    public final int caseIndex;
    public final AppLanguage bundle;
    /**
     * Holds a CoroutineScope in case 0 and the list of all pages in case 1. Like the other Object
     * fields, its type depends on caseIndex, and each branch casts it back.
     */
    public final Object navigator;
    public final Object pageCache;
    public final Object context;
    public final Object owner;
    public final Object handler;
    /**
     * The share flag state in case 0 and the BookSnapshot state in case 1; the only field typed
     * MutableState in both cases.
     */
    public final MutableState stateValue;
    public final Object titleState;
    public final Object draftState;
    public final Object formatter;

    /**
     * Button constructor: caseIndex 0. formatter holds the state given to the More button's
     * SetStateAction (a toggle), not a date formatter.
     */
    public WorksComposable(AppLanguage appLanguage, CoroutineScope coroutineScope, FileRepository fileRepository, Context context, BookFile bookFile, SyncManager syncManager, MutableState shareState, MutableState titleValue, MutableState linkValue, MutableState moreState) {
        this.caseIndex = 0;
        this.bundle = appLanguage;
        this.navigator = coroutineScope;
        this.pageCache = fileRepository;
        this.context = context;
        this.owner = bookFile;
        this.handler = syncManager;
        this.stateValue = shareState;
        this.titleState = titleValue;
        this.draftState = linkValue;
        this.formatter = moreState;
    }

    /**
     * Page-list constructor, caseIndex 1. Each page list holds Pairs of a page key and a display
     * title. counts maps titles to Integers, onOpen and tag go into every row's
     * FetchAndPassAction, and formatter here is a real DateTimeFormatter. Of allPages, only its
     * emptiness is read.
     */
    public WorksComposable(List allPages, List openPages, List closedPages, HashMap counts, Function1 onOpen, String tag, BookPaperScheme bookPaperScheme, MutableState snapshotState, DateTimeFormatter dateTimeFormatter, AppLanguage appLanguage) {
        this.caseIndex = 1;
        this.navigator = allPages;
        this.pageCache = openPages;
        this.context = closedPages;
        this.owner = counts;
        this.handler = onOpen;
        this.titleState = tag;
        this.draftState = bookPaperScheme;
        this.stateValue = snapshotState;
        this.formatter = dateTimeFormatter;
        this.bundle = appLanguage;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                // The low two bits of the changed flags equal 2 when nothing this body depends on
                // is reported changed, and the composer may then skip to the group end. For
                // example, flags 2 give 2 & 3 == 2, so skipping is allowed, while flags 0 or 3
                // force the body to run.
                if (!composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    composer.skipToGroupEnd();
                } else {
                    // The row spaces its children 10 apart and centres them vertically. Everything
                    // emitted between startReusableNode and the matching endNode becomes this
                    // row's content.
                    MeasurePolicy rememberRowMeasurePolicy = RowKt.rowMeasurePolicy(ComposeLayout.spacedBy(10), Alignment.Companion.getCenterVertically(), composer, 54);
                    int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
                    Modifier materialize = ComposedModifierKt.materializeModifier(composer, Modifier.Companion);
                    ComposeUiNode.Companion.getClass();
                    Function0 nodeConstructor = ComposeUiNode.Companion.getConstructor();
                    // On first composition the node is created; on recomposition the existing node
                    // is reused. The setters that follow apply the measure policy, locals, key
                    // hash and modifier to this row node, so they run before any child is emitted.
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeConstructor);
                    } else {
                        composer.useNode();
                    }
                    ComposeRuntime.set(composer, rememberRowMeasurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposeRuntime.set(composer, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposeRuntime.set(composer, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposeRuntime.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                    ComposeRuntime.set(composer, materialize, ComposeUiNode.Companion.getSetModifier());
                    MutableStateFlow localeOverride = Localizer.localeOverride;
                    // The Share label is looked up through Localizer with the stored language
                    // bundle, not drawn as a literal.
                    String translateWithDecorations = Localizer.INSTANCE.translateWithDecorations("Share", this.bundle);
                    CoroutineScope coroutineScope = (CoroutineScope) this.navigator;
                    FileRepository fileRepository = (FileRepository) this.pageCache;
                    Context context = (Context) this.context;
                    // Only the scope, repository and context are compared. The three MutableState
                    // fields are not keys, so a remembered action keeps the holders it was built
                    // with until one of the three keyed instances changes.
                    boolean changed = composer.changedInstance(coroutineScope) | composer.changedInstance(fileRepository) | composer.changedInstance(context);
                    Object rememberedValue = composer.rememberedValue();
                    if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                        // The six-argument constructor fixes caseIndex 1, so a Share tap calls
                        // toggleShare only while stateValue holds false.
                        rememberedValue = new ShareToggleAction(this.stateValue, coroutineScope, (MutableState) this.titleState, fileRepository, context, (MutableState) this.draftState);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    app.compose.widget.ComposeHelpers.statusLabel(ButtonVariant.Share, translateWithDecorations, (Function0) rememberedValue, null, 0.0f, 0.0f, false, composer, 6, 248);
                    // origin is compared by content, so it must be non-null. The null check on
                    // handler means a missing SyncManager hides the More button even for files
                    // whose origin is "made".
                    if (((BookFile) this.owner).origin.equals("made") && ((SyncManager) this.handler) != null) {
                        // Each branch opens a replace group with its own key and both share the
                        // single endReplaceGroup below. When the More button appears or
                        // disappears, Compose therefore replaces that group's slots instead of
                        // matching them against the other branch.
                        composer.startReplaceGroup(-1471205173);
                        // Resolves the "works_action_more" key with "More" as fallback and no
                        // named values to substitute.
                        String substituteNamed = Localizer.INSTANCE.substituteNamed("works_action_more", "More", MapsKt.emptyMap(), this.bundle);
                        Object rememberedValue2 = composer.rememberedValue();
                        // Remembered without keys, so the SetStateAction keeps the first state holder
                        // it received for as long as this slot lives.
                        if (rememberedValue2 == Composer.Companion.getEmpty()) {
                            rememberedValue2 = new SetStateAction((MutableState) this.formatter, 6);
                            composer.updateRememberedValue(rememberedValue2);
                        }
                        app.compose.widget.ComposeHelpers.statusLabel(ButtonVariant.MoreHoriz, substituteNamed, (Function0) rememberedValue2, null, 0.0f, 0.0f, false, composer, 390, 248);
                    } else {
                        // An empty group keeps the begin and end calls balanced when no More
                        // button is drawn.
                        composer.startReplaceGroup(-1531854689);
                    }
                    composer.endReplaceGroup();
                    // Closes the row node opened by startReusableNode above; an unbalanced pair
                    // would corrupt the node tree.
                    composer.endNode();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
                ModeFactory modeFactory = ModeFactory.SECONDARY;
                if (!composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                PaperType faint = PaperType.Faint;
                // Only the full list is tested. If it is non-empty while both the open and closed
                // lists are empty, neither the hint nor any row is drawn.
                if (((List) this.navigator).isEmpty()) {
                    composer.startReplaceGroup(-1803454184);
                    TextStyle.Companion.getClass();
                    // The hint text is drawn exactly as written, without passing through
                    // Localizer.
                    AgentLinkSheet.drawTextLabel("Nothing here yet. Mention someone or a place in conversation and Mono will start a page for them.", TextStyle.Hint, null, faint, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
                    composer.endReplaceGroup();
                } else {
                    // The outer group wraps both loops and ends after the closed rows; the inner
                    // group wraps only the open-page loop and ends right after it.
                    composer.startReplaceGroup(-1803078712);
                    composer.startReplaceGroup(-612354049);
                    Function1 function1 = (Function1) this.handler;
                    String tag = (String) this.titleState;
                    BookPaperScheme scheme = (BookPaperScheme) this.draftState;
                    // Each pair's first element is the key used to look the page up in the
                    // snapshot. Its second is the title that is displayed, used to find the count
                    // and passed to the click action.
                    for (Pair pair : (Iterable<Pair>) this.pageCache) {
                        String pageKey = (String) pair.getFirst();
                        String title = (String) pair.getSecond();
                        // Reads the snapshot state for every row. A null page, meaning the key is
                        // absent, leaves both oneline and since null, so that row has no subtitle.
                        BrainPage page = ((BookSnapshot) this.stateValue.getValue()).page(pageKey);
                        String oneline = page != null ? page.front.get("oneline") : null;
                        String since = page != null ? page.front.get("since") : null;
                        // When "since" is missing from the front matter, "started" is used
                        // instead. When both are missing, since stays null.
                        if (since == null) {
                            if (page != null) {
                                since = page.front.get("started");
                            } else {
                                since = null;
                            }
                        }
                        // A value that parseDate can read is formatted with formatter and inserted
                        // as the single argument of the "since %@" translation. A value it cannot
                        // read leaves format null, so since becomes null and only oneline can
                        // remain.
                        if (since != null) {
                            Set set = PagePathsKt.getROOT_FILES();
                            LocalDate parseDate = PagePathsKt.parseDate(since);
                            String format = parseDate != null ? parseDate.format((DateTimeFormatter) this.formatter) : null;
                            if (format != null) {
                                MutableStateFlow localeOverride = Localizer.localeOverride;
                                since = Localizer.INSTANCE.translate("since %@", new Object[]{format}, this.bundle);
                            } else {
                                since = null;
                            }
                        }
                        // Joins the non-null parts with a middle dot, with no prefix, no postfix
                        // and no limit. For example, oneline "Met at work" plus since text S gives
                        // "Met at work · S". With both null the result is "", which suppresses the
                        // subtitle below.
                        String joinToString = CollectionsKt.joinToString(kotlin.collections.ArraysKt.filterNotNull(new String[]{oneline, since}), " \u00b7 ", "", "", -1, "...", null);
                        // Counts are keyed by title, not page key, so two rows with the same title
                        // show the same count. A title with no entry shows no count label.
                        Integer count = (Integer) ((HashMap) this.owner).get(title);
                        String countLabel = count != null ? count.toString() : null;
                        Modifier fullWidth = SizeKt.fillMaxWidth(Modifier.Companion, 1.0f);
                        // Remember slots are taken in the order rows are emitted, so each row's
                        // interaction source and click action belong to its position in the list,
                        // not to the page itself.
                        Object rememberedValue3 = composer.rememberedValue();
                        if (rememberedValue3 == Composer.Companion.getEmpty()) {
                            rememberedValue3 = ComposeHelpers.newDensityHolder(composer);
                        }
                        MutableInteractionSource interactionSource = (MutableInteractionSource) rememberedValue3;
                        // The click action is rebuilt whenever onOpen, tag or this row's title
                        // differs from what the slot last saw, so after a reorder it still follows
                        // the title now in that position. Open rows use kind 1.
                        boolean changed2 = composer.changed(function1) | composer.changed(tag) | composer.changed(title);
                        Object rememberedValue4 = composer.rememberedValue();
                        if (changed2 || rememberedValue4 == Composer.Companion.getEmpty()) {
                            rememberedValue4 = new FetchAndPassAction(function1, title, tag, 1);
                            composer.updateRememberedValue(rememberedValue4);
                        }
                        Modifier padding = ComposeLayout.padding(ComposeFoundation.clickable(fullWidth, interactionSource, modeFactory, true, null, null, (Function0) rememberedValue4), 0.0F, 12);
                        // Each open page is a column (a row, then an optional subtitle), followed
                        // by a divider box. The clickable and padded modifier sits on the column,
                        // so the whole block is one tap target.
                        MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
                        int keyHash2 = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap localMap2 = composer.getCurrentCompositionLocalMap();
                        Modifier materialize2 = ComposedModifierKt.materializeModifier(composer, padding);
                        ComposeUiNode.Companion.getClass();
                        Function0 nodeConstructor2 = ComposeUiNode.Companion.getConstructor();
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor2);
                        } else {
                            composer.useNode();
                        }
                        Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
                        ComposeRuntime.set(composer, columnPolicy, setMeasurePolicy);
                        Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                        ComposeRuntime.set(composer, localMap2, setLocalMap);
                        Integer boxedKeyHash = keyHash2;
                        Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                        ComposeRuntime.set(composer, boxedKeyHash, setKeyHash);
                        Function1 nodeUpdater = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
                        ComposeRuntime.reconcile(composer, nodeUpdater);
                        Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
                        ComposeRuntime.set(composer, materialize2, setModifier);
                        Modifier rowModifier = SizeKt.fillMaxWidth(Modifier.Companion, 1.0f);
                        MeasurePolicy rememberRowMeasurePolicy2 = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getSpaceBetween(), centerVertically, composer, 54);
                        int keyHash3 = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap localMap3 = composer.getCurrentCompositionLocalMap();
                        Modifier materialize3 = ComposedModifierKt.materializeModifier(composer, rowModifier);
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor2);
                        } else {
                            composer.useNode();
                        }
                        ComposeRuntime.set(composer, rememberRowMeasurePolicy2, setMeasurePolicy);
                        ComposeRuntime.set(composer, localMap3, setLocalMap);
                        ComposeRuntime.setKeyHash(keyHash3, composer, setKeyHash, composer, nodeUpdater);
                        ComposeRuntime.set(composer, materialize3, setModifier);
                        TextStyle.Companion.getClass();
                        TextStyle body = TextStyle.Body;
                        // The weight is the constant 1.0, so this check always passes.
                        if (!(1.0f > 0.0)) {
                            InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
                        }
                        // With weight 1 and fill true, the title takes all width the trailing
                        // group leaves free, which pushes the count and chevron to the end.
                        AgentLinkSheet.drawTextLabel(title, body, RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0f, true), PaperType.Ink, null, 0, 0, 0, null, true, null, composer, 805309488, 1520);
                        MeasurePolicy rememberRowMeasurePolicy3 = RowKt.rowMeasurePolicy(ComposeLayout.spacedBy(6), centerVertically, composer, 54);
                        int keyHash4 = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap localMap4 = composer.getCurrentCompositionLocalMap();
                        Modifier materialize4 = ComposedModifierKt.materializeModifier(composer, Modifier.Companion);
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor2);
                        } else {
                            composer.useNode();
                        }
                        ComposeRuntime.set(composer, rememberRowMeasurePolicy3, setMeasurePolicy);
                        ComposeRuntime.set(composer, localMap4, setLocalMap);
                        ComposeRuntime.setKeyHash(keyHash4, composer, setKeyHash, composer, nodeUpdater);
                        ComposeRuntime.set(composer, materialize4, setModifier);
                        // The count label sits in its own keyed group, so a count that appears or
                        // disappears replaces only this group's slots.
                        if (countLabel != null) {
                            composer.startReplaceGroup(-887998406);
                            AgentLinkSheet.drawTextLabel(countLabel, TextStyle.Label, null, faint, null, 0, 0, 0, null, true, null, composer, 805309488, 1524);
                        } else {
                            composer.startReplaceGroup(-898653943);
                        }
                        composer.endReplaceGroup();
                        AttachmentPicker.drawIndicator(ButtonVariant.ChevronRight, null, 15, faint, null, false, composer, 200070, 18);
                        // The first endNode closes the count-and-chevron row and the second closes
                        // the title row. The column stays open for the subtitle.
                        composer.endNode();
                        composer.endNode();
                        // The subtitle is drawn only when the joined text is non-empty.
                        if (joinToString.length() > 0) {
                            composer.startReplaceGroup(189760376);
                            AgentLinkSheet.drawTextLabel(joinToString, TextStyle.Label, ComposeLayout.padding(Modifier.Companion, 0.0F, 3, 0.0F, 0.0F), PaperType.Ink2, null, 0, 0, 0, null, true, null, composer, 805309872, 1520);
                        } else {
                            composer.startReplaceGroup(178692353);
                        }
                        composer.endReplaceGroup();
                        // Closes the page's column. The divider that follows sits outside it, so
                        // it is drawn after every row, the last one included.
                        composer.endNode();
                        // A full-width rule of height Defaults.unit, coloured from the scheme's
                        // Rule2 paper, drawn in a rectangle shape.
                        BoxKt.Box(CommonUtils.resolveWith(scheme, PaperType.Rule2, ComposeLayout.height(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), Defaults.unit), RectangleShapeKt.getRectangleShape()), composer, 0);
                    }
                    composer.endReplaceGroup();
                    // Closed pages use only the title. There is no snapshot lookup, count or
                    // subtitle, and each row is a single row node instead of a column.
                    for (Pair pair : (Iterable<Pair>) this.context) {
                        String title = (String) pair.getSecond();
                        Modifier fullWidth2 = SizeKt.fillMaxWidth(Modifier.Companion, 1.0f);
                        Object rememberedValue5 = composer.rememberedValue();
                        if (rememberedValue5 == Composer.Companion.getEmpty()) {
                            rememberedValue5 = ComposeHelpers.newDensityHolder(composer);
                        }
                        MutableInteractionSource interactionSource2 = (MutableInteractionSource) rememberedValue5;
                        // Same keys as for open rows, but the action is built with kind 0, so a
                        // closed row's tap differs from an open one only by that constant.
                        boolean changed3 = composer.changed(function1) | composer.changed(tag) | composer.changed(title);
                        Object rememberedValue6 = composer.rememberedValue();
                        if (changed3 || rememberedValue6 == Composer.Companion.getEmpty()) {
                            rememberedValue6 = new FetchAndPassAction(function1, title, tag, 0);
                            composer.updateRememberedValue(rememberedValue6);
                        }
                        Modifier padding2 = ComposeLayout.padding(ComposeFoundation.clickable(fullWidth2, interactionSource2, modeFactory, true, null, null, (Function0) rememberedValue6), 0.0F, 12);
                        MeasurePolicy rememberRowMeasurePolicy4 = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getSpaceBetween(), centerVertically, composer, 54);
                        int keyHash5 = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap localMap5 = composer.getCurrentCompositionLocalMap();
                        Modifier materialize5 = ComposedModifierKt.materializeModifier(composer, padding2);
                        ComposeUiNode.Companion.getClass();
                        Function0 nodeConstructor3 = ComposeUiNode.Companion.getConstructor();
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor3);
                        } else {
                            composer.useNode();
                        }
                        Function2 setMeasurePolicy2 = ComposeUiNode.Companion.getSetMeasurePolicy();
                        ComposeRuntime.set(composer, rememberRowMeasurePolicy4, setMeasurePolicy2);
                        Function2 setLocalMap2 = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                        ComposeRuntime.set(composer, localMap5, setLocalMap2);
                        Integer boxedKeyHash2 = keyHash5;
                        Function2 setKeyHash2 = ComposeUiNode.Companion.getSetCompositeKeyHash();
                        ComposeRuntime.set(composer, boxedKeyHash2, setKeyHash2);
                        Function1 nodeUpdater2 = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
                        ComposeRuntime.reconcile(composer, nodeUpdater2);
                        Function2 setModifier2 = ComposeUiNode.Companion.getSetModifier();
                        ComposeRuntime.set(composer, materialize5, setModifier2);
                        TextStyle.Companion.getClass();
                        // The title has no weight here, so under SpaceBetween it and the trailing
                        // group are pushed to opposite ends.
                        AgentLinkSheet.drawTextLabel(title, TextStyle.Body, null, faint, null, 0, 0, 0, null, true, null, composer, 805309488, 1524);
                        MeasurePolicy rememberRowMeasurePolicy5 = RowKt.rowMeasurePolicy(ComposeLayout.spacedBy(6), centerVertically, composer, 54);
                        int keyHash6 = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap localMap6 = composer.getCurrentCompositionLocalMap();
                        Modifier materialize6 = ComposedModifierKt.materializeModifier(composer, Modifier.Companion);
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor3);
                        } else {
                            composer.useNode();
                        }
                        ComposeRuntime.set(composer, rememberRowMeasurePolicy5, setMeasurePolicy2);
                        ComposeRuntime.set(composer, localMap6, setLocalMap2);
                        ComposeRuntime.setKeyHash(keyHash6, composer, setKeyHash2, composer, nodeUpdater2);
                        ComposeRuntime.set(composer, materialize6, setModifier2);
                        // The "closed" marker is a literal label that does not pass through
                        // Localizer.
                        AgentLinkSheet.drawTextLabel("closed", TextStyle.Label, null, faint, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
                        AttachmentPicker.drawIndicator(ButtonVariant.ChevronRight, null, 15, faint, null, false, composer, 200070, 18);
                        composer.endNode();
                        composer.endNode();
                        BoxKt.Box(CommonUtils.resolveWith(scheme, PaperType.Rule2, ComposeLayout.height(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), Defaults.unit), RectangleShapeKt.getRectangleShape()), composer, 0);
                    }
                    // Closes the outer group opened before the open-page loop, after the closed
                    // rows have been emitted.
                    composer.endReplaceGroup();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
