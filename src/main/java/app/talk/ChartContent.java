/*
 * Draws the camera chart screen inside a box that knows its own size. It builds a full-size
 * Android view from a remembered factory, then lays one bordered box with a one-line caption over
 * it for each mark. After the marks come a fading strip with hint text along the bottom, a round
 * button at the top end, and an optional black dimming layer. The box's pixel size decides how
 * each mark's rectangle, given as fractions of the frame, is mapped onto the view. Children are
 * emitted in that order, so each later one draws above the earlier ones.
 */
package app.talk;

import app.dispatch.ActionLambda;
import app.office.AgentLinkSheet;
import app.paint.BookPaperScheme;
import app.paint.TextStyle;
import app.paint.PaperType;
import app.ui.ViewCleanupLambda;
import java.util.Iterator;
import java.util.List;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.unit.Density;
import app.interop.ComposeFoundation;
import app.interop.ComposeGraphics;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;
import app.interop.ComposeUnits;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.ui.semantics.SemanticsModifierKt;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;
import kotlin.math.MathKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import androidx.compose.ui.graphics.Color;
import androidx.compose.foundation.layout.OffsetKt;

/**
 * Compose content lambda called as (scope, composer, changed flags); it always returns Unit.
 */
public final class ChartContent implements Function3 {
    public final Density density;
    public final CameraController camera;
    /**
     * Together with camera and onPress, this is a key for rebuilding the view factory, and it is
     * handed to ActionLambda.
     */
    public final Function0 action;
    public final Function1 onPress;
    /**
     * Each element is cast to TalkMark in the loop, so an element of any other type throws
     * ClassCastException.
     */
    public final List items;
    /**
     * Supplies the paper color used at both ends of the bottom gradient.
     */
    public final BookPaperScheme colors;
    /**
     * Runs when the round top-end button is clicked.
     */
    public final Function0 backAction;
    /**
     * Alpha of the full-size black overlay; a value of zero or less draws no overlay.
     */
    public final float dimAlpha;
    /**
     * Frame size used to fit the marks so the frame covers the view; if either dimension is zero
     * or less, the marks are scaled to the view's own width and height instead.
     */
    public final float frameWidth;
    public final float frameHeight;

    public ChartContent(Density density, CameraController cameraController, Function0 action, Function1 onPress, List itemList, BookPaperScheme colors, Function0 backAction, float dimAlpha, float frameWidth, float frameHeight) {
        this.density = density;
        this.camera = cameraController;
        this.action = action;
        this.onPress = onPress;
        this.items = itemList;
        this.colors = colors;
        this.backAction = backAction;
        this.dimAlpha = dimAlpha;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    @Override
    public final Object invoke(Object owner, Object composerArg, Object changedArg) {
        BoxWithConstraintsScope scope = (BoxWithConstraintsScope) owner;
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
        // When the caller has not said whether the scope changed (both bits in mask 6 clear), the
        // composer is asked: 4 means changed, 2 means same.
        if ((changed & 6) == 0) {
            changed |= composer.changed(scope) ? 4 : 2;
        }
        // The body is skipped only when the flags under mask 0x13 equal 18 (scope marked
        // unchanged) and the composer allows skipping; otherwise every child below is emitted
        // again.
        if (composer.shouldExecute((changed & 0x13) != 18, changed & 1)) {
            Density density = this.density;
            // Available size in pixels; every mark position below is computed in these pixel
            // units.
            float fB0 = ComposeGraphics.toPx(density, ComposeLayout.maxWidth(scope));
            float fB02 = ComposeGraphics.toPx(density, ComposeUnits.maxHeight(scope));
            CameraController camera = this.camera;
            boolean invalid = composer.changedInstance(camera);
            Function0 action = this.action;
            invalid = invalid | composer.changed(action);
            Function1 onPress = this.onPress;
            invalid = invalid | composer.changed(onPress);
            Object factory = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            // The factory is rebuilt only when the camera instance or either callback changes, or
            // when nothing is remembered yet; otherwise AndroidView gets the same factory object.
            if (invalid || factory == empty) {
                factory = new ActionLambda(camera, action, onPress);
                composer.updateRememberedValue(factory);
            }
            // Emitted first and filling the box, so all marks and controls draw on top of the
            // Android view.
            AndroidView_androidKt.AndroidView((Function1) factory, SizeKt.fillMaxSize(Modifier.Companion, 1.0F), null, composer, 48, 4);
            // The replace group lets the number of marks change from one composition to the next.
            composer.startReplaceGroup(236407841);
            Iterator iterator = items.iterator();
            Modifier.Companion modifier;
            Shape shape;
            while (true) {
                boolean hasNext = iterator.hasNext();
                // Reassigned on every pass, including the final one, and reused after the loop for
                // the gradient, button and overlay.
                shape = RectangleShapeKt.getRectangleShape();
                modifier = Modifier.Companion;
                if (!hasNext) {
                    break;
                }
                TalkMark next = (TalkMark) iterator.next();
                NormRect normRect = next.box;
                float height = normRect.height;
                float width2 = normRect.width;
                float top = normRect.top;
                float left = normRect.left;
                float frameWidth = this.frameWidth;
                float frameHeight;
                NormRect rect;
                if (!(frameWidth <= 0.0F) && !((frameHeight = this.frameHeight) <= 0.0F)) {
                    // Scale the frame so it covers the view, centered, and map the box into it.
                    float scale = Math.max(fB0 / frameWidth, fB02 / frameHeight);
                    float scaledWidth = frameWidth * scale;
                    float scaledHeight = frameHeight * scale;
                    // Example: a 1000x2000 px view and a 640x480 frame give scale max(1.5625,
                    // 4.1667) = 4.1667, a scaled frame of 2666.7x2000, and a horizontal shift of
                    // (1000-2666.7)/2 = -833.3. A box left of 0.5 therefore lands at 1333.3 -
                    // 833.3 = 500, the view's center, and frame parts beyond the sides fall
                    // outside the view.
                    rect = new NormRect(left * scaledWidth + (fB0 - scaledWidth) / 2.0F, top * scaledHeight + (fB02 - scaledHeight) / 2.0F, width2 * scaledWidth, height * scaledHeight);
                } else {
                    // Each axis is scaled by the view's own size, so the box follows the view's
                    // aspect ratio.
                    rect = new NormRect(left * fB0, top * fB02, width2 * fB0, height * fB02);
                }
                // The offset is rounded to whole pixels but not clamped, so a mark can lie partly
                // outside the view.
                int x = MathKt.roundToInt(rect.left);
                float rectTop = rect.top;
                int y = MathKt.roundToInt(rectTop);
                float rectWidth = rect.width;
                float minHeight = 24.0F;
                // Width and height are raised to at least 24 px before conversion to dp, so a
                // 10x40 px box is drawn as 24x40.
                if (rectWidth < 24.0F) {
                    rectWidth = 24.0F;
                }
                float widthDp = ComposeUnits.toDp(density, rectWidth);
                float rectHeight = rect.height;
                if (!(rectHeight < 24.0F)) {
                    minHeight = rectHeight;
                }
                float heightDp = ComposeUnits.toDp(density, minHeight);
                // Uses the unrounded top, compared with 26 passed through toPx; the result decides
                // where the label goes.
                boolean nearTop = rectTop <= ComposeGraphics.toPx(density, 26);
                // MarkOffset is remembered per mark and rebuilt only when the rounded x or y
                // changes.
                boolean moved = composer.changed(x) | composer.changed(y);
                Object offset = composer.rememberedValue();
                if (moved || offset == empty) {
                    offset = new MarkOffset(x, y);
                    composer.updateRememberedValue(offset);
                }
                // The offset comes before the size in the chain, so the box is positioned and then
                // sized in dp.
                Modifier markModifier = ComposeLayout.size(OffsetKt.offset(modifier, (Function1) offset), widthDp, heightDp);
                long markColor = ComposeGraphics.getWhite();
                float edge = 4;
                // White border 1.5 wide with corner 4; edge is reused afterwards as the label's
                // vertical offset.
                Modifier bordered = ComposeFoundation.border(markModifier, 1.5F, markColor, ComposeFoundation.RoundedCornerShape(edge));
                Alignment alignment = Alignment.Companion.getTopStart();
                MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false);
                int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
                Modifier materialized = ComposedModifierKt.materializeModifier(composer, bordered);
                Function0 constructor = ComposeUiNode.Companion.getConstructor();
                // Box node written out by hand: created on first insertion and reused otherwise.
                // Its measure policy, locals, key hash and modifier are then set in the same order
                // as for the label and button below.
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(constructor);
                } else {
                    composer.useNode();
                }
                Function2 setPolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
                ComposeRuntime.set(composer, measurePolicy, setPolicy);
                Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                ComposeRuntime.set(composer, locals, setLocals);
                Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                ComposeRuntime.set(composer, keyHash, setKeyHash);
                Function1 reuse = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
                ComposeRuntime.reconcile(composer, reuse);
                Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
                ComposeRuntime.set(composer, materialized, setModifier);
                // Near the top the label goes inside the box, otherwise above it.
                if (!nearTop) {
                    edge = -24;
                }
                // The x offset is 0, so the label starts at the box's left edge; y is 4 (inside)
                // or -24 (above).
                Modifier labelOffset = ComposeLayout.offset(modifier, 0.0F, edge);
                float labelCorner = 3;
                // Clipped to a corner-3 rounded shape, filled black at 82% alpha, then padded by 6
                // and 3 so the text sits within the fill.
                Modifier labelModifier = ComposeLayout.padding(ComposeFoundation.background(ClipKt.clip(labelOffset, ComposeFoundation.RoundedCornerShape(labelCorner)), ComposeGraphics.copy(ComposeGraphics.getBlack(), 0.82F), shape), 6, labelCorner);
                MeasurePolicy labelPolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false);
                int labelKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap labelLocals = composer.getCurrentCompositionLocalMap();
                Modifier labelMaterialized = ComposedModifierKt.materializeModifier(composer, labelModifier);
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(constructor);
                } else {
                    composer.useNode();
                }
                ComposeRuntime.set(composer, labelPolicy, setPolicy);
                ComposeRuntime.set(composer, labelLocals, setLocals);
                ComposeRuntime.set(composer, labelKeyHash, setKeyHash);
                ComposeRuntime.reconcile(composer, reuse);
                ComposeRuntime.set(composer, labelMaterialized, setModifier);
                // One line at most, white, size 12, using the same color as the border.
                ComposeUnits.basicText(next.label, ComposeUnits.textStyle(markColor, 12.0F), 1, composer, 0);
                // The first endNode closes the label node and the second closes the mark box; they
                // must pair with the two startReusableNode calls in reverse order.
                composer.endNode();
                composer.endNode();
            }
            // Closes the group opened before the loop; it must run even when items is empty.
            composer.endReplaceGroup();
            Alignment bottomAlignment = Alignment.Companion.getBottomCenter();
            // Full-width strip 90 high, pinned to the bottom center.
            Modifier modifier3 = ComposeLayout.height(SizeKt.fillMaxWidth(boxScope.align(modifier, bottomAlignment), 1.0F), 90);
            Color[] stops = new Color[2];
            BookPaperScheme colors = this.colors;
            PaperType paper = PaperType.Paper;
            // The gradient runs top to bottom from the paper color at zero alpha to the same color
            // opaque, fading the view into the page.
            long clear = ComposeGraphics.copy(colors.colorFor(paper), 0.0F);
            stops[0] = ComposeGraphics.box(clear);
            long solid = colors.colorFor(paper);
            stops[1] = ComposeGraphics.box(solid);
            BoxKt.Box(ComposeUnits.verticalGradientBackground(modifier3, CollectionsKt.listOf(stops)), composer, 0);
            // Hint text at the bottom center, lifted by a bottom padding of 10 and drawn over the
            // gradient.
            AgentLinkSheet.drawTextLabel("Tap to show it this", TextStyle.caption, ComposeLayout.padding(boxScope.align(modifier, bottomAlignment), 0.0F, 0.0F, 0.0F, 10), PaperType.Faint, null,
                    0, 0, 0, null, false, null, composer, 3126, 2032);
            // Circle of size 40 at the top end, inset 74 from the top and 18 from the end, filled
            // black at 28% alpha.
            Modifier modifier4 = ComposeFoundation.background(ClipKt.clip(ComposeLayout.size(ComposeLayout.padding(boxScope.align(modifier, Alignment.Companion.getTopEnd()), 0.0F, 74, 18, 0.0F), 40), RoundedCornerShapeKt.getCircleShape()), ComposeGraphics.copy(ComposeGraphics.getBlack(), 0.28F), shape);
            Modifier clickable = ComposeFoundation.clickable(modifier4, true, this.backAction);
            // The semantics lambda has no keys, so it is created once and then reused from the
            // slot.
            Object semantics = composer.rememberedValue();
            if (semantics == empty) {
                semantics = new ViewCleanupLambda(3);
                composer.updateRememberedValue(semantics);
            }
            Modifier buttonModifier = SemanticsModifierKt.semantics(clickable, false, (Function1) semantics);
            MeasurePolicy buttonPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
            int buttonKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap buttonLocals = composer.getCurrentCompositionLocalMap();
            Modifier buttonMaterialized = ComposedModifierKt.materializeModifier(composer, buttonModifier);
            Function0 buttonConstructor = ComposeUiNode.Companion.getConstructor();
            // Button node built the same way as the mark boxes, with contents centered; a single
            // endNode closes it.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(buttonConstructor);
            } else {
                composer.useNode();
            }
            ComposeRuntime.set(composer, buttonPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeRuntime.set(composer, buttonLocals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposeRuntime.set(composer, buttonKeyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposeRuntime.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
            ComposeRuntime.set(composer, buttonMaterialized, ComposeUiNode.Companion.getSetModifier());
            long iconColor;
            // The icon text is white, size 16, with no line limit.
            ComposeUnits.basicText("\u21c4", ComposeUnits.textStyle(iconColor = ComposeGraphics.getWhite(), 16.0F), Integer.MAX_VALUE, composer, 0);
            composer.endNode();
            float dimAlpha = this.dimAlpha;
            // Each branch uses its own replace-group key, so crossing zero inserts or removes the
            // overlay. It comes last and therefore covers the marks and the button.
            if (dimAlpha > 0.0F) {
                composer.startReplaceGroup(-1258238453);
                BoxKt.Box(ComposeFoundation.background(SizeKt.fillMaxSize(Modifier.Companion, 1.0F), ComposeGraphics.copy(ComposeGraphics.getBlack(), dimAlpha), shape), composer, 0);
            } else {
                composer.startReplaceGroup(-1300211709);
            }
            composer.endReplaceGroup();
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
