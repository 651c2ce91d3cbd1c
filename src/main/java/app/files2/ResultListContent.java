/*
 * Draws a spreadsheet-style preview of a workbook inside a composable lambda. invoke builds one
 * vertically scrolling column holding a title, an optional caption, a divider, a horizontally
 * scrolling row of sheet tabs when there is more than one sheet, and a bordered grid of the
 * current sheet's rows. The shared xPage state ties the parts together: it decides which tab is
 * highlighted, each tab's click action receives it with the tab index, and it picks the sheet
 * whose rows are drawn. Each layout node is built by the same start-node, set-properties, end-node
 * sequence.
 */
package app.files2;

import app.actions2.CommonUtils;
import app.actions3.IndexActionRunnable;
import app.compose.widget.ComposeHelpers;
import app.office.AgentLinkSheet;
import app.paint.BookPaperScheme;
import app.paint.Defaults;
import app.paint.PaperType;
import app.paint.TextStyle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import app.interop.ComposeFoundation;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Holds the paper scheme, spacing values, texts, workbook and page state captured from the caller;
 * each invoke redraws the whole preview from them.
 */
public final class ResultListContent implements Function2 {
    public final BookPaperScheme $row;
    /**
     * Added to 62 for one value of the outer padding; a width of 10 gives 72.
     */
    public final float $width;
    /**
     * Added to 48 for another value of the outer padding; a value of 100 gives 148.
     */
    public final float $tableWidth;
    public final String $title;
    public final String $subtitle;
    /**
     * Must be a Workbook at run time, since invoke casts it to read its sheets; any other
     * PreviewItem throws ClassCastException.
     */
    public final PreviewItem $workbook;
    /**
     * Index of the selected sheet, read for the tab highlight and the table, and handed to each
     * tab's click action.
     */
    public final MutableIntState $xPage$delegate;

    public ResultListContent(BookPaperScheme bookPaperScheme, float width, float tableWidth, String title, String subtitle, PreviewItem previewItem, MutableIntState xPage) {
        this.$row = bookPaperScheme;
        this.$width = width;
        this.$tableWidth = tableWidth;
        this.$title = title;
        this.$subtitle = subtitle;
        this.$workbook = previewItem;
        this.$xPage$delegate = xPage;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = (Integer) obj2;
        Alignment.Vertical topAlignment = Alignment.Companion.getTop();
        Alignment.Horizontal startAlignment = Alignment.Companion.getStart();
        // Bits 0 and 1 of the flags equal to 2 mean the arguments are unchanged and only then may
        // the composer skip: changed 2 allows the skip path at the end, while changed 3 forces
        // drawing.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            // The column fills the available size and scrolls vertically with a remembered scroll
            // state starting at 0, so the offset survives recomposition.
            Modifier scrolled = ScrollKt.verticalScroll(SizeKt.fillMaxSize(Modifier.Companion, 1.0F), ScrollKt.rememberScrollState(0, composer, 0, 1), true, null, false);
            BookPaperScheme bookPaperScheme = this.$row;
            // The scheme's effective page inset is applied in the first padding call, then width +
            // 62 and 48 + tableWidth are applied in the second.
            Modifier padded = ComposeLayout.padding(ComposeLayout.padding(scrolled, bookPaperScheme.getEffectivePageInset(), 0.0F), 0.0F, this.$width + 62, 0.0F, 48 + this.$tableWidth);
            // Children of the outer column are spaced 14 apart and aligned to the start.
            MeasurePolicy columnMeasure = ColumnKt.columnMeasurePolicy(ComposeLayout.spacedBy(14), startAlignment, composer, 6);
            // Each node uses the hash of composer.getCompositeKeyHashCode() from just before that node is started.
            int intValue = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
            Modifier composedModifier = ComposedModifierKt.materializeModifier(composer, padded);
            ComposeUiNode.Companion.getClass();
            Function0 nodeConstructor = ComposeUiNode.Companion.getConstructor();
            // A reusable node is opened; on first composition a new layout node is created, and on
            // later passes the existing one is reused so its state stays.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            // The measure policy, composition locals, key hash and modifier are written onto the
            // current node between startReusableNode here and the endNode that closes it at the
            // end of invoke.
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            ComposeRuntime.set(composer, columnMeasure, setMeasurePolicy);
            Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            ComposeRuntime.set(composer, locals, setLocals);
            Integer keyHash = intValue;
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            ComposeRuntime.set(composer, keyHash, setKeyHash);
            Function1 applyUpdate = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
            ComposeRuntime.reconcile(composer, applyUpdate);
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            ComposeRuntime.set(composer, composedModifier, setModifier);
            TextStyle.Companion.getClass();
            TextStyle titleStyle = TextStyle.headline;
            String title = this.$title;
            PaperType ink = PaperType.Ink;
            // The title is drawn in the headline style with the Ink colour.
            AgentLinkSheet.drawTextLabel(title, titleStyle, null, ink, null, 0, 0, 0, null, true, null, composer, 805309488, 1524);
            String subtitle = this.$subtitle;
            int length = subtitle.length();
            PaperType faint = PaperType.Faint;
            // The caption is drawn only for a non-empty subtitle; both branches open a replace
            // group with a different key, so the composer can tell them apart when the subtitle
            // turns empty or non-empty.
            if (length > 0) {
                composer.startReplaceGroup(-427087882);
                AgentLinkSheet.drawTextLabel(subtitle, TextStyle.caption, null, faint, null, 0, 0, 0, null, true, null, composer, 805309488, 1524);
            } else {
                // This key is shared by every empty branch in invoke; it is used again for the
                // missing tab row and the missing table.
                composer.startReplaceGroup(-481574691);
            }
            composer.endReplaceGroup();
            // A hairline divider separates the header texts from the tabs and the table.
            ComposeHelpers.HairlineDivider(null, composer, 0, 1);
            ArrayList sheets = ((Workbook) this.$workbook).sheets;
            int sheetCount = sheets.size();
            Shape shape = RectangleShapeKt.getRectangleShape();
            Modifier.Companion modifierCompanion = Modifier.Companion;
            MutableIntState xPage = this.$xPage$delegate;
            // Tabs appear only when there are at least two sheets; a workbook with one sheet or
            // none shows only the table, if any.
            if (sheetCount > 1) {
                composer.startReplaceGroup(-426779370);
                Modifier s = ScrollKt.horizontalScroll(SizeKt.fillMaxWidth(modifierCompanion, 1.0F), ScrollKt.rememberScrollState(0, composer, 0, 1), true, null, false);
                // Tabs sit 16 apart, aligned to the top, in a row that fills the width and scrolls
                // sideways.
                MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(ComposeLayout.spacedBy(16), topAlignment, composer, 6);
                int rowKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
                Modifier rowModifier = ComposedModifierKt.materializeModifier(composer, s);
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(nodeConstructor);
                } else {
                    composer.useNode();
                }
                ComposeRuntime.set(composer, rowMeasurePolicy, setMeasurePolicy);
                ComposeRuntime.set(composer, rowLocals, setLocals);
                // setKeyHash receives both the key hash and the assertion function that the outer
                // column passes to set and reconcile in two separate calls.
                ComposeRuntime.setKeyHash(rowKeyHash, composer, setKeyHash, composer, applyUpdate);
                ComposeRuntime.set(composer, rowModifier, setModifier);
                composer.startReplaceGroup(-2050041659);
                int size = sheets.size();
                int i2 = 0;
                int position = 0;
                // position walks the list while i2 counts tabs; both advance once per sheet, so i2
                // is the sheet's index.
                while (position < size) {
                    Object item = sheets.get(position);
                    position++;
                    int i3 = i2 + 1;
                    // i2 can only be negative after int overflow; throwIndexOverflow then throws,
                    // and the throw null after it is never reached.
                    if (i2 < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    SheetPreview sheetPreview = (SheetPreview) item;
                    int i4;
                    // Only the tab whose index equals xPage.getIntValue() is selected. It gets weight 600,
                    // Ink colour and the bar below. Other tabs get weight 400 and Faint.
                    if (i2 == xPage.getIntValue()) {
                        i4 = 1;
                    } else {
                        i4 = 0;
                    }
                    // The stored click action is rebuilt only when xPage or the index changed, or
                    // when the slot still holds Composer.Companion.getEmpty(). Otherwise the same IndexActionRunnable
                    // is reused.
                    boolean changedState = composer.changed(xPage) | composer.changed(i2);
                    Object remembered = composer.rememberedValue();
                    if (changedState || remembered == Composer.Companion.getEmpty()) {
                        // The runnable receives the tab index, the xPage holder and the constant
                        // 1.
                        remembered = new IndexActionRunnable(i2, xPage, 1);
                        composer.updateRememberedValue(remembered);
                    }
                    // The tab is clickable, always enabled, and padded by 0 and 6 around its
                    // content.
                    Modifier tabModifier = ComposeLayout.padding(ComposeFoundation.clickable(modifierCompanion, true, (Function0) remembered), 0.0F, 6);
                    Alignment.Horizontal centerAlignment = Alignment.Companion.getCenterHorizontally();
                    // Each tab is a column with its label and underline centred horizontally.
                    MeasurePolicy tabMeasure = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), centerAlignment, composer, 48);
                    int intValue2 = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap tabLocals = composer.getCurrentCompositionLocalMap();
                    Modifier composedModifier2 = ComposedModifierKt.materializeModifier(composer, tabModifier);
                    ComposeUiNode.Companion.getClass();
                    Function0 tabConstructor = ComposeUiNode.Companion.getConstructor();
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(tabConstructor);
                    } else {
                        composer.useNode();
                    }
                    ComposeRuntime.set(composer, tabMeasure, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposeRuntime.set(composer, tabLocals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposeRuntime.set(composer, intValue2, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposeRuntime.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                    ComposeRuntime.set(composer, composedModifier2, ComposeUiNode.Companion.getSetModifier());
                    String str = sheetPreview.name;
                    TextStyle.Companion.getClass();
                    AgentLinkSheet.drawTextLabel(str, TextStyle.label.withWeight(i4 != 0 ? 600 : 400), null, i4 != 0 ? ink : faint, null, 0, 0, 0, null, true,
                            null, composer, 805306368, 1524);
                    if (i4 != 0) {
                        composer.startReplaceGroup(-1057519596);
                        // The bar is 1.5 high, at least 24 wide with no upper width limit (NaN),
                        // padded by 4 as its first padding value, and filled with the scheme's Ink
                        // colour in a rectangle.
                        BoxKt.Box(CommonUtils.resolveWith(bookPaperScheme, ink,
                                ComposeLayout.widthIn(ComposeLayout.height(ComposeLayout.padding(modifierCompanion, 0.0F, 4, 0.0F, 0.0F), (float) 1.5), 24, Float.NaN), shape), composer, 0);
                    } else {
                        composer.startReplaceGroup(-1113562171);
                    }
                    composer.endReplaceGroup();
                    // Closes the tab's column node opened earlier in this iteration.
                    composer.endNode();
                    i2 = i3;
                }
                CommonUtils.setFlags(composer, false, true, false);
            } else {
                composer.startReplaceGroup(-481574691);
                composer.endReplaceGroup();
            }
            // If the lookup by xPage.getIntValue() returns null, v0 on the list is tried. If that is also
            // null, the table is skipped.
            SheetPreview currentSheet = (SheetPreview) CollectionsKt.getOrNull(sheets, xPage.getIntValue());
            // For example, with three sheets and xPage 5, getOrNull gives null and the first sheet
            // is shown, while an empty sheet list leaves both lookups null.
            if (currentSheet == null) {
                currentSheet = (SheetPreview) CollectionsKt.firstOrNull(sheets);
            }
            if (currentSheet != null) {
                composer.startReplaceGroup(-424738919);
                // The table scrolls sideways with its own remembered state, separate from the tab
                // row's, and stacks rows from the top at the start.
                Modifier s2 = ScrollKt.horizontalScroll(SizeKt.fillMaxWidth(modifierCompanion, 1.0F), ScrollKt.rememberScrollState(0, composer, 0, 1), true, null, false);
                MeasurePolicy columnMeasure3 = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), startAlignment, composer, 0);
                int intValue3 = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap tableLocals = composer.getCurrentCompositionLocalMap();
                Modifier composedModifier3 = ComposedModifierKt.materializeModifier(composer, s2);
                ComposeUiNode.Companion.getClass();
                Function0 tableConstructor = ComposeUiNode.Companion.getConstructor();
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(tableConstructor);
                } else {
                    composer.useNode();
                }
                ComposeRuntime.set(composer, columnMeasure3, ComposeUiNode.Companion.getSetMeasurePolicy());
                ComposeRuntime.set(composer, tableLocals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                ComposeRuntime.set(composer, intValue3, ComposeUiNode.Companion.getSetCompositeKeyHash());
                ComposeRuntime.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                ComposeRuntime.set(composer, composedModifier3, ComposeUiNode.Companion.getSetModifier());
                composer.startReplaceGroup(2143293953);
                // rows is iterated as a sequence of string lists; i5 is the row index, with 0
                // meaning the header row.
                Iterator iterator = ((Iterable) currentSheet.rows).iterator();
                int i5 = 0;
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    int i6 = i5 + 1;
                    // As in the tab loop, a negative i5 only follows an int overflow.
                    if (i5 < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    Iterable items = (List) next;
                    // The header row gets the surface colour, the others the paper colour
                    Modifier h = ComposeFoundation.border(ComposeFoundation.background(modifierCompanion, bookPaperScheme.paletteFor(i5 == 0 ? PaperType.Surface : PaperType.Paper).toColorLong(), shape), Defaults.unit, bookPaperScheme.paletteFor(PaperType.Rule2).toColorLong(), shape);
                    // Cells are laid out from the start, top aligned, with no spacing between
                    // them.
                    MeasurePolicy rowMeasurePolicy2 = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), topAlignment, composer, 0);
                    int intValue4 = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap cellLocals = composer.getCurrentCompositionLocalMap();
                    Modifier composedModifier4 = ComposedModifierKt.materializeModifier(composer, h);
                    ComposeUiNode.Companion.getClass();
                    Function0 cellConstructor = ComposeUiNode.Companion.getConstructor();
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(cellConstructor);
                    } else {
                        composer.useNode();
                    }
                    ComposeRuntime.set(composer, rowMeasurePolicy2, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposeRuntime.set(composer, cellLocals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposeRuntime.set(composer, intValue4, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposeRuntime.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                    ComposeRuntime.set(composer, composedModifier4, ComposeUiNode.Companion.getSetModifier());
                    composer.startReplaceGroup(698144048);
                    // Every cell becomes a label in Ink; header cells use body text at weight 600
                    // and others plain body, so a header row of two strings yields two bold cells.
                    for (String str2 : (Iterable<String>) items) {
                        TextStyle textStyle;
                        if (i5 == 0) {
                            TextStyle.Companion.getClass();
                            textStyle = TextStyle.body.withWeight(600);
                        } else {
                            TextStyle.Companion.getClass();
                            textStyle = TextStyle.body;
                        }
                        // Cell widths are held between 84 and 220 and padded by 10 and 8; each row
                        // measures its own cells.
                        AgentLinkSheet.drawTextLabel(str2, textStyle, ComposeLayout.padding(ComposeLayout.widthIn(modifierCompanion, 84, 220), 10, 8), ink, null, 0, 0, 0, null, true, null, composer,
                                805309824, 1520);
                    }
                    composer.endReplaceGroup();
                    composer.endNode();
                    i5 = i6;
                }
                CommonUtils.setFlags(composer, false, true, false);
            } else {
                composer.startReplaceGroup(-481574691);
                composer.endReplaceGroup();
            }
            // Closes the outer scrolling column opened before the title.
            composer.endNode();
        } else {
            // When skipping, the composer jumps past this group and keeps the nodes emitted
            // before.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
