/*
 * Supplies the content bodies of three Compose column layouts, chosen by classId. Each body loops
 * over a captured list and emits one layout node per element, taking its colors from the captured
 * scheme. Body 0 draws a palette card per color: a bordered swatch, its label, and its hex value,
 * with an alpha percentage when the color is translucent. For four text-like colors it also shows
 * a contrast ratio against the paper color. Body 1 and the default body each draw a rounded pill
 * holding a text label, taken from a plain string or from a WorkFact's label. Every body builds
 * its nodes by hand with the same start, create-or-reuse, set, children, end sequence, so whatever
 * it draws lands inside the node it just opened.
 */
package app.preview;

import androidx.compose.runtime.CompositionLocalMap;
import app.office.AgentLinkSheet;
import androidx.compose.ui.graphics.RectangleShapeKt;
import app.paint.BookPaperScheme;
import app.paint.Defaults;
import app.paint.PaperType;
import app.paint.Rgba;
import app.paint.TextStyle;
import kotlin.math.MathKt;
import app.work.WorkFact;

import androidx.compose.ui.layout.MeasurePolicy;




import androidx.compose.ui.graphics.Shape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;




import java.util.Arrays;
import java.util.List;


import androidx.compose.runtime.Composer;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.draw.ClipKt;
import app.interop.ComposeFoundation;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;
import androidx.compose.foundation.layout.ColumnScope;

public final class ContrastRows implements Function3 {
    /**
     * Selects the body in invoke and must match the element type stored in $items, or the cast in
     * the loop throws ClassCastException.
     */
    public final int classId;
    /**
     * Element type depends on classId: a Pair of PaperType and String for 0, a String for 1, and a
     * WorkFact otherwise. Elements are drawn in list order, and an empty list draws nothing.
     */
    public final List $items;
    /**
     * Source of every color drawn: paletteFor maps a PaperType to an Rgba, and it is read again on
     * each pass through the loop.
     */
    public final BookPaperScheme $palette;

    /**
     * Arguments arrive as list, scheme, id, which is not the order the fields are declared in.
     */
    public ContrastRows(List list, BookPaperScheme bookPaperScheme, int i) {
        this.classId = i;
        this.$items = list;
        this.$palette = bookPaperScheme;
    }

    @Override // Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // obj is the column scope, obj2 the Composer and obj3 the changed-flag int. Every body
        // returns Unit.
        switch (this.classId) {
            case 0:
                ColumnScope Column = (ColumnScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                // Skips the whole body when the flags report no change and the composer allows
                // skipping; skipToGroupEnd then keeps the rows emitted earlier.
                if (!composer.shouldExecute((intValue & 17) != 16, intValue & 1)) {
                    composer.skipToGroupEnd();
                } else {
                    // Each pair yields one column node, with the color's PaperType first and its
                    // display label second.
                    for (Pair item : (List<Pair>) this.$items) {
                        PaperType type = (PaperType) item.getFirst();
                        String lab = (String) item.getSecond();
                        BookPaperScheme palette = this.$palette;
                        Rgba of = palette.paletteFor(type);
                        // Every card gets a fixed width of 102, and its children are spaced 3
                        // apart by the column policy.
                        Modifier fillMaxWidth = ComposeLayout.width(Modifier.Companion, 102);
                        MeasurePolicy columnMeasure = ColumnKt.columnMeasurePolicy(ComposeLayout.spacedBy(3), androidx.compose.ui.Alignment.Companion.getStart(), composer, 6);
                        // Key hash, composition locals and the materialized modifier are read
                        // before the node opens, so they describe this position in the
                        // composition.
                        int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
                        Modifier materializeModifier = ComposedModifierKt.materializeModifier(composer, fillMaxWidth);
                        Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
                        // Opens a node slot. On first composition a new UI node is built from the
                        // factory, and on recomposition the existing one is reused; the setters
                        // below update it in both cases.
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        // Measure policy, locals, key hash and modifier are all written before any
                        // child is emitted, with reconcile between the key hash and the modifier.
                        // Each body in this file keeps this same order.
                        ComposeRuntime.set(composer, columnMeasure, ComposeUiNode.Companion.getSetMeasurePolicy());
                        ComposeRuntime.set(composer, currentCompositionLocalMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                        ComposeRuntime.set(composer, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
                        ComposeRuntime.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                        ComposeRuntime.set(composer, materializeModifier, ComposeUiNode.Companion.getSetModifier());
                        // Swatch: a 42 square clipped to radius 6 and filled with the color. It is
                        // then bordered in the Rule2 color with the same radius, so the outline
                        // follows the clip.
                        Modifier swatchSize = ComposeLayout.size(Modifier.Companion, 42);
                        float radius = 6;
                        Modifier clipped = ClipKt.clip(swatchSize, ComposeFoundation.RoundedCornerShape(radius));
                        Modifier background = ComposeFoundation.background(clipped, of.toColorLong(), RectangleShapeKt.getRectangleShape());
                        // Alpha is read once here and reused for the percentage text below.
                        double d = of.alpha;
                        BoxKt.Box(ComposeFoundation.border(background, Defaults.unit, palette.paletteFor(PaperType.Rule2).toColorLong(), ComposeFoundation.RoundedCornerShape(radius)), composer, 0);
                        // First text line is the item's label, in body style and Ink2.
                        AgentLinkSheet.TextLabel(lab, TextStyle.bodyStyle, null, PaperType.Ink2, null, 0, 0, 0, null, false, null, composer, 3120, 2036);
                        // Second line shows the hex value, and a translucent color adds its
                        // rounded alpha percent. For example, alpha 0.5 gives the hex plus " ·
                        // 50%", while alpha 1.0 shows the hex alone.
                        AgentLinkSheet.TextLabel(d < 1.0d ? of.toHex() + " · " + MathKt.roundToInt(d * 100) + "%" : of.toHex(), TextStyle.bodyStyle.copy(11.0f, null), null, PaperType.Faint, null, 0, 0, 0, null, false, null, composer, 3072, 2036);
                        // Only Faint, Wet, Ink2 and Ink rows get a contrast line; every other type
                        // opens an empty group instead.
                        if (CollectionsKt.listOf(new PaperType[]{PaperType.Faint, PaperType.Wet, PaperType.Ink2, PaperType.Ink}).contains(type)) {
                            // Each branch opens a group with its own key, so the composer can tell
                            // the branches apart when a row moves between them across
                            // recompositions.
                            composer.startReplaceableGroup(-1670770683);
                            Rgba paper = palette.paletteFor(PaperType.Paper);
                            // Contrast ratio of the swatch against the Paper color, computed as
                            // (lighter + 0.05) / (darker + 0.05), so argument order does not
                            // matter. For example, luminances 0.2 and 1.0 give 1.05 / 0.25 = 4.2.
                            double max = (Math.max(of.luminance(), paper.luminance()) + 0.05d) / (Math.min(of.luminance(), paper.luminance()) + 0.05d);
                            // Formatted to one decimal with the default locale, so 4.2 prints as
                            // "4.2:1" and luminances 0 and 1 print as "21.0:1".
                            AgentLinkSheet.TextLabel(String.format("%.1f:1", Arrays.copyOf(new Object[]{Double.valueOf(max)}, 1)), TextStyle.bodyStyle.copy(11.0f, null), null, PaperType.Faint, null, 0, 0, 0, null, false, null, composer, 3072, 2036);
                            composer.endReplaceGroup();
                        } else {
                            // Empty group keeps the group structure the same shape in both
                            // branches.
                            composer.startReplaceableGroup(-1685885756);
                            composer.endReplaceGroup();
                        }
                        // Closes the column node; every child emitted since startReusableNode
                        // belongs to it.
                        composer.endNode();
                    }
                }
                return Unit.INSTANCE;
            case 1:
                ColumnScope Column2 = (ColumnScope) obj;
                Composer composer2 = (Composer) obj2;
                int intValue2 = ((Integer) obj3).intValue();
                if (!composer2.shouldExecute((intValue2 & 17) != 16, intValue2 & 1)) {
                    composer2.skipToGroupEnd();
                } else {
                    // Each string becomes one pill whose content is centered.
                    for (String str : (List<String>) this.$items) {
                        Shape shape = RoundedCornerShapeKt.getCircleShape();
                        Modifier clipped = ClipKt.clip(Modifier.Companion, shape);
                        // Clips to a circle, fills with the Surface color in that same circle
                        // shape, then applies ComposeLayout.offset with 9 and 3.
                        Modifier offset = ComposeLayout.offset(ComposeFoundation.background(clipped, this.$palette.paletteFor(PaperType.Surface).toColorLong(), shape), 9, 3);
                        // Box policy that centers its child and does not pass minimum constraints
                        // down (false).
                        MeasurePolicy rememberBox = BoxKt.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.Companion.getCenter(), false);
                        int keyHash = Long.hashCode(composer2.getCompositeKeyHashCode());
                        CompositionLocalMap currentCompositionLocalMap2 = composer2.getCurrentCompositionLocalMap();
                        Modifier materializeModifier2 = ComposedModifierKt.materializeModifier(composer2, offset);
                        Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
                        composer2.startReusableNode();
                        if (composer2.getInserting()) {
                            composer2.createNode(nodeFactory);
                        } else {
                            composer2.useNode();
                        }
                        ComposeRuntime.set(composer2, rememberBox, ComposeUiNode.Companion.getSetMeasurePolicy());
                        ComposeRuntime.set(composer2, currentCompositionLocalMap2, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                        ComposeRuntime.set(composer2, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
                        ComposeRuntime.reconcile(composer2, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                        ComposeRuntime.set(composer2, materializeModifier2, ComposeUiNode.Companion.getSetModifier());
                        TextStyle labelStyle = TextStyle.labelStyle;
                        PaperType paperType = PaperType.Ink2;
                        // The pill's only child is the string, drawn in labelStyle and Ink2.
                        AgentLinkSheet.TextLabel(str, labelStyle, null, paperType, null, 0, 0, 0, null, true, null, composer2, 805309488, 1524);
                        composer2.endNode();
                    }
                }
                return Unit.INSTANCE;
            default:
                ColumnScope Column3 = (ColumnScope) obj;
                Composer composer3 = (Composer) obj2;
                int intValue3 = ((Integer) obj3).intValue();
                if (!composer3.shouldExecute((intValue3 & 17) != 16, intValue3 & 1)) {
                    composer3.skipToGroupEnd();
                } else {
                    // Same pill node sequence as body 1, drawn from each WorkFact's label with
                    // offset 11 and 5.
                    for (WorkFact workFact : (List<WorkFact>) this.$items) {
                        Shape shape2 = RoundedCornerShapeKt.getCircleShape();
                        Modifier clipped2 = ClipKt.clip(Modifier.Companion, shape2);
                        BookPaperScheme palette2 = this.$palette;
                        // Surface color is painted first under a rectangle shape and then again
                        // under the circle shape, both inside the circle clip.
                        Modifier background2 = ComposeFoundation.background(ComposeFoundation.background(clipped2, palette2.paletteFor(PaperType.Surface).toColorLong(), RectangleShapeKt.getRectangleShape()), palette2.paletteFor(PaperType.Surface).toColorLong(), shape2);
                        Modifier offset2 = ComposeLayout.offset(background2, 11, 5);
                        MeasurePolicy rememberBox2 = BoxKt.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.Companion.getCenter(), false);
                        int keyHash2 = Long.hashCode(composer3.getCompositeKeyHashCode());
                        CompositionLocalMap currentCompositionLocalMap3 = composer3.getCurrentCompositionLocalMap();
                        Modifier materializeModifier3 = ComposedModifierKt.materializeModifier(composer3, offset2);
                        Function0 nodeFactory2 = ComposeUiNode.Companion.getConstructor();
                        composer3.startReusableNode();
                        if (composer3.getInserting()) {
                            composer3.createNode(nodeFactory2);
                        } else {
                            composer3.useNode();
                        }
                        ComposeRuntime.set(composer3, rememberBox2, ComposeUiNode.Companion.getSetMeasurePolicy());
                        ComposeRuntime.set(composer3, currentCompositionLocalMap3, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                        ComposeRuntime.set(composer3, keyHash2, ComposeUiNode.Companion.getSetCompositeKeyHash());
                        ComposeRuntime.reconcile(composer3, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                        ComposeRuntime.set(composer3, materializeModifier3, ComposeUiNode.Companion.getSetModifier());
                        String str2 = workFact.label;
                        TextStyle labelStyle2 = TextStyle.labelStyle;
                        PaperType paperType2 = PaperType.Ink2;
                        AgentLinkSheet.TextLabel(str2, labelStyle2, null, paperType2, null, 0, 0, 0, null, true, null, composer3, 805309488, 1524);
                        composer3.endNode();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
