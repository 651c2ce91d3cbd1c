/*
 * Draws a message header in Compose: a full-width column holding a 24-size icon box and, below it,
 * a row of text. The box shows a ButtonVariant indicator tinted from the captured long colour
 * value. When $show is true, a small accent-coloured circle is pinned to the box's top-end corner.
 * The row shows the primary text as a caption in Ink and, only for a non-empty title, a secondary
 * label in Faint. Each layout node is opened, configured and closed in strict nesting order on the
 * Composer, so every startReusableNode is matched by one endNode.
 */
package app.ui;

import app.files3.AttachmentPicker;
import app.office.AgentLinkSheet;
import app.dispatch.ComposeHelpers;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Alignment;
import kotlin.jvm.functions.Function1;
import app.paint.BookPaperScheme;
import app.paint.ButtonVariant;
import app.paint.PaperType;
import app.paint.TextStyle;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import app.interop.ComposeFoundation;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;
import androidx.compose.ui.graphics.Color;
import app.interop.ComposeGraphics;

public final class MessageHeaderContent implements Function2 {
    public final ButtonVariant $subtitle;
    /**
     * Packed colour value; it is boxed into a Color only when the indicator is drawn.
     */
    public final long $noBehindDpUnspecified;
    public final boolean $show;
    public final BookPaperScheme $colors;
    public final String $state;
    public final String $title;

    public MessageHeaderContent(ButtonVariant button, long colorId, boolean show,
                                BookPaperScheme bookPaperScheme, String primaryText, String title) {
        this.$subtitle = button;
        this.$noBehindDpUnspecified = colorId;
        this.$show = show;
        this.$colors = bookPaperScheme;
        this.$state = primaryText;
        this.$title = title;
    }

    @Override
    public final Object invoke(Object state, Object type) {
        Composer composer = (Composer) state;
        int updateChangedFlags = (Integer) type;
        // Runs the body unless the low two flag bits equal 2, which means nothing changed and no
        // run is forced. With flags 2 the composer may skip; flags 3 or 0 execute. A skip goes
        // through skipToGroupEnd so the slot table stays aligned.
        if (composer.shouldExecute((updateChangedFlags & 3) != 2, updateChangedFlags & 1)) {
            Modifier fillWidth = SizeKt.fillMaxWidth(Modifier.Companion, 1.0F);
            float padding = 16;
            // Three sides share 16, while the second value passed is 18.
            Modifier basicModifier = ComposeLayout.padding(fillWidth, padding, 18, padding, padding);
            // Column stacking its children from the top, aligned to the start. The box and the row
            // below become its two children because both are emitted before the final endNode.
            MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(
                    Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composer, 6);
            int getCompositeKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap compositionLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier modifier = ComposedModifierKt.materializeModifier(composer, basicModifier);
            ComposeUiNode.Companion.getClass();
            Function0 constructor = ComposeUiNode.Companion.getConstructor();
            // A fresh node is created only while the composer is inserting. Otherwise the node
            // already at this position is reused, and the set calls update its properties.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            // Measure policy, composition locals, key hash and modifier are written in this order
            // before any children are emitted.
            ComposeRuntime.set(composer, measurePolicy, setMeasurePolicy);
            Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            ComposeRuntime.set(composer, compositionLocalMap, setLocalMap);
            Integer keyHash = getCompositeKeyHash;
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            ComposeRuntime.set(composer, keyHash, setKeyHash);
            Function1 applyDeferred = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
            ComposeRuntime.reconcile(composer, applyDeferred);
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            ComposeRuntime.set(composer, modifier, setModifier);
            Modifier emptyModifier = Modifier.Companion;
            // Icon box with an optional accent dot in the corner
            Modifier sized = ComposeLayout.size(emptyModifier, 24);
            // Box policy with top-start content alignment; false means its minimum constraints are
            // not passed on to children.
            MeasurePolicy align = BoxKt.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.Companion.getTopStart(), false);
            int getCompositeKeyHash2 = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap compositionLocalMap2 = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, sized);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            ComposeRuntime.set(composer, align, setMeasurePolicy);
            ComposeRuntime.set(composer, compositionLocalMap2, setLocalMap);
            ComposeRuntime.setKeyHash(getCompositeKeyHash2, composer, setKeyHash, composer, applyDeferred);
            ComposeRuntime.set(composer, materialized, setModifier);
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            Color color2 = ComposeGraphics.box(this.$noBehindDpUnspecified);
            // Draws the ButtonVariant indicator tinted with the captured colour. It is emitted
            // before the optional dot, so the dot is painted over it.
            AttachmentPicker.drawIndicator(this.$subtitle, null, 21, null, color2,
                    false, composer, 196992, 10);
            // Each branch opens a replace group with its own key, so toggling $show replaces the
            // dot's group instead of reusing its slots. The empty else group keeps the start and
            // end calls balanced.
            if (this.$show) {
                composer.startReplaceGroup(1111106100);
                // The dot is aligned to the box's top end, sized 6, clipped to a circle and filled
                // with the scheme's accent colour.
                BoxKt.Box(ComposeFoundation.background(ClipKt.clip(ComposeLayout.size(boxScope.align(emptyModifier, androidx.compose.ui.Alignment.Companion.getTopEnd()), 6), RoundedCornerShapeKt.getCircleShape()), this.$colors.getAccentColor(), RectangleShapeKt.getRectangleShape()), composer, 0);
            } else {
                composer.startReplaceGroup(1068084331);
            }
            composer.endReplaceGroup();
            // Closes the icon box, so the following row becomes its sibling inside the column.
            composer.endNode();
            Alignment.Vertical top = androidx.compose.ui.Alignment.Companion.getTop();
            // Row with 7 between its children, aligned to the top, so the caption and title sit
            // side by side.
            MeasurePolicy measurePolicy2 = RowKt.rowMeasurePolicy(ComposeLayout.spacedBy(7), top, composer, 54);
            int getCompositeKeyHash3 = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap compositionLocalMap3 = composer.getCurrentCompositionLocalMap();
            Modifier materialized2 = ComposedModifierKt.materializeModifier(composer, emptyModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            ComposeRuntime.set(composer, measurePolicy2, setMeasurePolicy);
            ComposeRuntime.set(composer, compositionLocalMap3, setLocalMap);
            ComposeRuntime.setKeyHash(getCompositeKeyHash3, composer, setKeyHash, composer, applyDeferred);
            ComposeRuntime.set(composer, materialized2, setModifier);
            TextStyle.Companion.getClass();
            TextStyle style = TextStyle.captionStyle;
            // Primary text in caption style with Ink paper colour.
            AgentLinkSheet.drawTextLabel(this.$state, style, null, PaperType.Ink, null, 1, 0, 0,
                    null, false, null, composer, 199728, 2004);
            String title = this.$title;
            // An empty title emits no label at all, leaving only the primary text in the row. Any
            // non-empty title, even a single space, is drawn.
            if (title.length() > 0) {
                composer.startReplaceGroup(1406039245);
                TextStyle style1 = TextStyle.secondary(TextStyle.labelStyle);
                AgentLinkSheet.drawTextLabel(title, style1, null, PaperType.Faint, null,
                        1, 0, 0, null, true, null, composer, 805506048, 1492);
            } else {
                composer.startReplaceGroup(1362313993);
            }
            composer.endReplaceGroup();
            // Closes the row and then the column; removing either call would leave the node tree
            // unbalanced.
            composer.endNode();
            composer.endNode();
        } else {
            // A skipped header keeps its previous nodes and reads none of the captured values.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
