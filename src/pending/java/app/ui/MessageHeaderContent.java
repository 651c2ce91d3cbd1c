package app.ui;

import app.files3.AttachmentPicker;
import app.common.CommonViews;
import app.dispatch.ComposeHelpers;
import app.draw.ClipKt;
import app.ui.tasks.Padding;
import app.path.Color2;
import app.graphics.Shapes;
import layout.Arrangements;
import app.layout.BoxKt;
import app.layout.BoxScope;
import app.layout.ColumnKt;
import app.layout.ColumnMeasurePolicy;
import app.layout.FillElement;
import layout.LayoutKt;
import app.layout.RowKt;
import layout.RowMeasurePolicy;
import app.actions.CompositionContext;
import app.modifier.Alignments;
import app.modifier.VerticalAlignment;
import app.node.NodeInit;
import app.shape.RoundedShapes;
import app.paint.BookPaperScheme;
import app.paint.ButtonVariant;
import app.paint.PaperType;
import app.paint.TextStyle;
import app.modifier.EmptyModifier;
import app.node.NodeOps;
import app.runtime.ComposerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Header made of a column holding an icon box with an optional dot, then a row with the primary
 * text and an optional title.
 */
public final class MessageHeaderContent implements Function2 {
    public final ButtonVariant $subtitle;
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
        // The body is skipped only when the low two flag bits equal exactly 2.
        if (composer.shouldExecute((updateChangedFlags & 3) != 2, updateChangedFlags & 1)) {
            FillElement fillWidth = LayoutKt.FILL_WIDTH;
            float padding = 16;
            // Only the second side gets 18. The other three get 16.
            Modifier basicModifier = LayoutKt.paddingEach(fillWidth, padding, 18, padding, padding);
            ColumnMeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(
                    Arrangements.Top, Alignments.start, composer, 6);
            // This column node stays open until the last endReplaceGroup(true) below.
            int getCompositeKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionContext compositionLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier modifier = ComposedModifierKt.materializeModifier(composer, basicModifier);
            Function0.INSTANCE.getClass();
            Function0 constructor = ComposeUiNode.Companion.getConstructor();
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Function2 setMeasurePolicy = NodeOps.SET_MEASURE_POLICY;
            ComposerKt.set(setMeasurePolicy, measurePolicy, composer);
            Function2 setLocalMap = NodeOps.SET_LOCAL_MAP;
            ComposerKt.set(setLocalMap, compositionLocalMap, composer);
            Integer keyHash = getCompositeKeyHash;
            Function2 setKeyHash = NodeOps.SET_KEY_HASH;
            ComposerKt.setCompositeKeyHash(composer, keyHash, setKeyHash);
            NodeInit applyDeferred = NodeOps.APPLY_DEFERRED;
            ComposerKt.applyDeferred(composer, applyDeferred);
            Function2 setModifier = NodeOps.SET_MODIFIER;
            ComposerKt.set(setModifier, modifier, composer);
            EmptyModifier emptyModifier = Modifier.Companion;
            // Icon box with an optional accent dot in the corner
            Modifier sized = LayoutKt.size(emptyModifier, 24);
            MeasurePolicy align = BoxKt.boxMeasurePolicy(Alignments.topStart, false);
            int getCompositeKeyHash2 = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionContext compositionLocalMap2 = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, sized);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            ComposerKt.set(setMeasurePolicy, align, composer);
            ComposerKt.set(setLocalMap, compositionLocalMap2, composer);
            ComposeHelpers.setKeyHash(getCompositeKeyHash2, composer, setKeyHash, composer, applyDeferred);
            ComposerKt.set(setModifier, materialized, composer);
            BoxScope boxScope = BoxScope.INSTANCE;
            // The long colour value is wrapped before it is passed to drawIndicator.
            Color2 color2 = new Color2(this.$noBehindDpUnspecified);
            AttachmentPicker.drawIndicator(this.$subtitle, null, 21, null, color2,
                    false, composer, 196992, 10);
            // Each branch opens a group with its own key, so toggling show does not reuse the
            // other branch's slots. The shared endReplaceGroup(false) below closes whichever group
            // was opened.
            if (this.$show) {
                composer.startReplaceGroup(1111106100);
                // The dot is 6 across, clipped to a circle and pinned to the top-end of the
                // 24-size box.
                BoxKt.Box(Padding.background(
                        ClipKt.clip(LayoutKt.size(
                                boxScope.align(emptyModifier, Alignments.topEnd), 6), RoundedShapes.CIRCLE),
                        this.$colors.getAccentColor(), Shapes.RECTANGLE), composer, 0);
            } else {
                composer.startReplaceGroup(1068084331);
            }
            composer.endReplaceGroup(false);
            // Closes the icon box node.
            composer.endReplaceGroup(true);
            VerticalAlignment top = Alignments.top;
            RowMeasurePolicy measurePolicy2 = RowKt.rowMeasurePolicy(
                    Arrangements.spacedBy(7), top, composer, 54);
            int getCompositeKeyHash3 = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionContext compositionLocalMap3 = composer.getCurrentCompositionLocalMap();
            Modifier materialized2 = ComposedModifierKt.materializeModifier(composer, emptyModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            ComposerKt.set(setMeasurePolicy, measurePolicy2, composer);
            ComposerKt.set(setLocalMap, compositionLocalMap3, composer);
            ComposeHelpers.setKeyHash(getCompositeKeyHash3, composer, setKeyHash, composer, applyDeferred);
            ComposerKt.set(setModifier, materialized2, composer);
            TextStyle.Companion.getClass();
            TextStyle style = TextStyle.captionStyle;
            CommonViews.drawTextLabel(this.$state, style, null, PaperType.Ink, null, 1, 0, 0,
                    null, false, null, composer, 199728, 2004);
            String title = this.$title;
            // An empty title draws nothing. Only an empty group is recorded.
            if (title.length() > 0) {
                composer.startReplaceGroup(1406039245);
                TextStyle style1 = TextStyle.secondary(TextStyle.labelStyle);
                CommonViews.drawTextLabel(title, style1, null, PaperType.Faint, null,
                        1, 0, 0, null, true, null, composer, 805506048, 1492);
            } else {
                composer.startReplaceGroup(1362313993);
            }
            composer.endReplaceGroup(false);
            // Closes the row node, and the next line closes the column. The three closes match the
            // three startReusableNode calls.
            composer.endReplaceGroup(true);
            composer.endReplaceGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
