/*
 * Draws a modal confirmation card over a dimmed scrim: a full-size box whose tap calls onDismiss,
 * holding a centered column with a title, an optional subtitle and a row of two equal buttons,
 * cancel first and confirm second. The scrim's tint and the card's graphics-layer block are both
 * derived from the one Animatable passed in, so animating that value drives both together. invoke
 * emits the node tree by hand through the Composer, remembering its event handlers in slot order,
 * and skips the whole body when the composer reports nothing to redo.
 */
package app.agent;

import android.view.View;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import app.office.AgentLinkSheet;
import app.paint.BookPaperScheme;
import app.paint.PaperType;
import app.paint.TextStyle;
import app.paint.UiEvent;
import app.compose.widget.ComposeHelpers;
import androidx.compose.ui.graphics.GraphicsLayerModifierKt;
import androidx.compose.ui.input.pointer.SuspendingPointerInputFilterKt;
import app.ui.compose.TaskHandler;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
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
import app.interop.ComposeFoundation;
import app.interop.ComposeGraphics;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import androidx.compose.animation.core.Animatable;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.ui.graphics.Color;

/**
 * Every constructor argument is stored as is and read only inside invoke, so showing different
 * text or callbacks takes a new instance.
 */
public final class FileItemContent implements Function2 {
    /**
     * Chooses the confirm button's background and text colors and the UiEvent given to
     * HapticClickAction.
     */
    public final boolean isActive;
    public final View anchorView;
    public final BookPaperScheme theme;
    /**
     * Its current value, read as a Number, multiplies the scrim palette alpha, and the same
     * instance keys the remembered graphics-layer block.
     */
    public final Animatable scrimAlpha;
    public final Function0 onDismiss;
    public final RoundedCornerShape shape;
    public final String title;
    public final boolean isChecked;
    public final String subtitle;
    public final boolean isEnabled;
    /**
     * Run by the confirm button through HapticClickAction, together with anchorView.
     */
    public final Function0 onLongClick;
    /**
     * Text of the first, cancel-side button; footer is the confirm button's text.
     */
    public final String caption;
    public final String footer;

    public FileItemContent(BookPaperScheme theme, Animatable scrimAlpha, Function0 onDismiss, RoundedCornerShape shape, String title, boolean isChecked, String subtitle, boolean isEnabled, boolean isActive, View anchorView, Function0 onLongClick, String caption, String footer) {
        this.theme = theme;
        this.scrimAlpha = scrimAlpha;
        this.onDismiss = onDismiss;
        this.shape = shape;
        this.title = title;
        this.isChecked = isChecked;
        this.subtitle = subtitle;
        this.isEnabled = isEnabled;
        this.isActive = isActive;
        this.anchorView = anchorView;
        this.onLongClick = onLongClick;
        this.caption = caption;
        this.footer = footer;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // shouldExecute gets (changed & 3) != 2 as its first argument: changed 6 gives 6 & 3 = 2,
        // so false, while changed 3 or 0 gives true; changed & 1 goes in as the second argument.
        int changed = (Integer) changedArg;
        // When shouldRun is false the whole body is skipped and only composer.skipToGroupEnd() runs. The method
        // returns unit on both paths.
        boolean shouldRun = composer.shouldExecute((changed & 3) != 2, changed & 1);
        Unit unit = Unit.INSTANCE;
        if (shouldRun) {
            Modifier fillMaxSize = SizeKt.fillMaxSize(Modifier.Companion, 1.0F);
            BookPaperScheme theme = this.theme;
            boolean isDark = theme.getDark();
            PaperType scrimType = PaperType.Scrim;
            long scrimColor = theme.paletteFor(scrimType).color();
            float scrimMaxAlpha = (float) theme.paletteFor(scrimType).alpha;
            Animatable scrimAlpha = this.scrimAlpha;
            // Scrim opacity is the palette alpha times the animation value: palette alpha 0.5 with
            // scrimAlpha at 0.4 gives a scrim at 0.2, and an animation value of 0 gives a fully
            // clear scrim.
            long scrim = ComposeGraphics.copy(scrimColor, ((Number) scrimAlpha.getValue()).floatValue() * scrimMaxAlpha);
            Shape rectangle = RectangleShapeKt.getRectangleShape();
            Modifier scrimModifier = ComposeFoundation.background(fillMaxSize, scrim, rectangle);
            // Each rememberedValue call reads the next slot, so the remember blocks below must run
            // in the same order on every composition. The dismiss handler is rebuilt when
            // onDismiss differs from the last composition or the slot is still empty.
            Function0 onDismiss = this.onDismiss;
            boolean dismissChanged = composer.changed(onDismiss);
            Object dismissHandler = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (dismissChanged || dismissHandler == empty) {
                // TaskHandler receives onDismiss and variant 1. The scrim's pointerInput below is
                // keyed on the constant Unit, so that key never changes between compositions.
                dismissHandler = new TaskHandler(onDismiss, 1);
                composer.updateRememberedValue(dismissHandler);
            }
            // Tapping the scrim outside the card dismisses.
            Modifier rootModifier = ComposeLayout.padding(SuspendingPointerInputFilterKt.pointerInput(scrimModifier, unit, (PointerInputEventHandler) dismissHandler), 26, 0.0F);
            Alignment center = Alignment.Companion.getCenter();
            // The box policy centers its child with propagateMinConstraints false, so the card
            // keeps its own width limit inside the full-size scrim.
            MeasurePolicy rootPolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false);
            // Long.hashCode folds the 64-bit composite key into an int by XOR of its two halves.
            int rootHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap rootLocals = composer.getCurrentCompositionLocalMap();
            Modifier rootMaterialized = ComposedModifierKt.materializeModifier(composer, rootModifier);
            Function0 nodeConstructor = ComposeUiNode.Companion.getConstructor();
            // Five nodes are opened this way in this method: root, column, row, cancel and
            // confirm. They are closed by the five composer.endNode() calls, innermost first. Adding
            // or removing a node means changing both the opening and the closing side.
            composer.startReusableNode();
            // A node is created only while the composer is inserting new content; on recomposition
            // the existing node at this position is taken with useNode, and the set calls that
            // follow apply to it.
            if (composer.getInserting()) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            ComposeRuntime.set(composer, rootPolicy, setMeasurePolicy);
            Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            ComposeRuntime.set(composer, rootLocals, setLocals);
            Integer rootHashValue = rootHash;
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            ComposeRuntime.set(composer, rootHashValue, setKeyHash);
            Function1 applyKeyHash = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
            ComposeRuntime.reconcile(composer, applyKeyHash);
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            ComposeRuntime.set(composer, rootMaterialized, setModifier);
            Modifier.Companion modifier = Modifier.Companion;
            // widthIn gets NaN as its minimum, leaving it unspecified, and 320 as its maximum, so
            // the card spans the available width up to 320.
            Modifier cardWidth = ComposeLayout.widthIn(SizeKt.fillMaxWidth(modifier, 1.0F), Float.NaN, 320);
            // changedInstance compares by identity, so the graphics-layer block from ScaleLambda
            // is rebuilt only when a different Animatable object arrives, not when its value
            // moves.
            boolean alphaChanged = composer.changedInstance(scrimAlpha);
            Object scaleBlock = composer.rememberedValue();
            if (alphaChanged || scaleBlock == empty) {
                scaleBlock = new ScaleLambda(scrimAlpha, 1);
                composer.updateRememberedValue(scaleBlock);
            }
            Modifier scaledCard = GraphicsLayerModifierKt.graphicsLayer(cardWidth, (Function1) scaleBlock);
            // The same 20 is passed to the shadow, used as the column's side padding and used as
            // the row's top padding; changing it shifts all three.
            float padding = 20;
            long black = ComposeGraphics.getBlack();
            // Shadows are denser on the dark theme: ambient 0.55 against 0.16 and spot 0.6 against
            // 0.18 on a light one.
            long ambientShadow = ComposeGraphics.copy(black, isDark ? 0.55F : 0.16F);
            long spotShadow = ComposeGraphics.copy(black, isDark ? 0.6F : 0.18F);
            RoundedCornerShape shape = this.shape;
            // Order matters: the shadow comes before clip so it is not cut off, and the rectangle
            // background comes after clip so the fill takes the rounded shape.
            Modifier sheet = ComposeFoundation.background(ClipKt.clip(ComposeGraphics.shadow(scaledCard, padding, shape, false, ambientShadow, spotShadow), shape), theme.getSheetColor(), rectangle);
            Modifier border;
            // Only the dark theme gets a 0.5 outline in the outline color; on light, plain
            // Modifier is chained, and that adds nothing.
            if (isDark) {
                border = ComposeFoundation.border(modifier, (float) 0.5, theme.getOutlineColor(), shape);
            } else {
                border = modifier;
            }
            Modifier bordered = sheet.then(border);
            // Stored once with no key, so the same handler stays in this slot for as long as the
            // slot lives.
            Object tapHandler = composer.rememberedValue();
            if (tapHandler == empty) {
                tapHandler = TapHandler.INSTANCE;
                composer.updateRememberedValue(tapHandler);
            }
            // Taps on the card itself are consumed so they don't reach the scrim.
            Modifier columnModifier = ComposeLayout.padding(SuspendingPointerInputFilterKt.pointerInput(bordered, unit, (PointerInputEventHandler) tapHandler), padding, 22, padding, 18);
            // The padding above comes after pointerInput and background, so the whole padded card
            // catches taps while its content is inset. Children stack from the top, aligned to the
            // start.
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
            int columnHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap columnLocals = composer.getCurrentCompositionLocalMap();
            Modifier columnMaterialized = ComposedModifierKt.materializeModifier(composer, columnModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            ComposeRuntime.set(composer, columnPolicy, setMeasurePolicy);
            ComposeRuntime.set(composer, columnLocals, setLocals);
            // The root used separate set and reconcile calls for the key hash. Each later node
            // instead hands both setKeyHash and applyKeyHash to one ComposeRuntime.setKeyHash
            // call.
            ComposeRuntime.setKeyHash(columnHash, composer, setKeyHash, composer, applyKeyHash);
            ComposeRuntime.set(composer, columnMaterialized, setModifier);
            TextStyle titleStyle = TextStyle.headline.withWeight(500);
            String title = this.title;
            PaperType ink = PaperType.Ink;
            // The title uses headline at weight 500 in Ink and gets isChecked. The subtitle below
            // uses body in Ink2 and gets isEnabled.
            AgentLinkSheet.drawTextLabel(title, titleStyle, null, ink, null, 0, 0, 0, null, isChecked, null, composer, 3072, 1524);
            String subtitle = this.subtitle;
            // The spacer of 7 and the subtitle are emitted only when StringsKt.isBlank(subtitle) is false.
            // Each branch opens a group under a different key, and the following composer.endReplaceGroup()
            // closes whichever one was opened.
            if (!StringsKt.isBlank(subtitle)) {
                // Example: a subtitle of three spaces counts as blank, so only the empty group
                // opens and no spacer or label is emitted.
                composer.startReplaceGroup(-692166995);
                SpacerKt.Spacer(ComposeLayout.height(modifier, 7), composer, 0);
                AgentLinkSheet.drawTextLabel(subtitle, TextStyle.body, null, PaperType.Ink2, null, 0, 0, 0, null, isEnabled, null, composer, 3072, 1524);
            } else {
                composer.startReplaceGroup(-711874191);
            }
            composer.endReplaceGroup();
            // The row sits 20 below the text and takes the full width; spacedBy(10) leaves a gap
            // of 10 between the two buttons.
            Modifier rowModifier = SizeKt.fillMaxWidth(ComposeLayout.padding(modifier, 0.0F, padding, 0.0F, 0.0F), 1.0F);
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(ComposeLayout.spacedBy(10), Alignment.Companion.getTop(), composer, 6);
            int rowHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
            Modifier rowMaterialized = ComposedModifierKt.materializeModifier(composer, rowModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            ComposeRuntime.set(composer, rowPolicy, setMeasurePolicy);
            ComposeRuntime.set(composer, rowLocals, setLocals);
            ComposeRuntime.setKeyHash(rowHash, composer, setKeyHash, composer, applyKeyHash);
            ComposeRuntime.set(composer, rowMaterialized, setModifier);
            // Both buttons get weight 1 with fill true and height 42, so they split the row width
            // minus the gap equally, and the circle shape clips each into a pill.
            Modifier cancelWeight = RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true);
            float buttonHeight = 42;
            Modifier cancelSize = ComposeLayout.height(cancelWeight, buttonHeight);
            RoundedCornerShape pill = RoundedCornerShapeKt.getCircleShape();
            Modifier cancelClip = ClipKt.clip(cancelSize, pill);
            // The cancel button runs onDismiss, the same callback the scrim's TaskHandler wraps,
            // with UiEvent.SelectionTick and 0.96F passed to applyPressFeedbackDefaults.
            Modifier cancelModifier = ComposeHelpers.applyPressFeedbackDefaults(ComposeFoundation.background(cancelClip, theme.colorFor(PaperType.Surface), rectangle), false, 0.96F, null, UiEvent.SelectionTick, onDismiss,
                    13);
            MeasurePolicy cancelPolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false);
            int cancelHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap cancelLocals = composer.getCurrentCompositionLocalMap();
            Modifier cancelMaterialized = ComposedModifierKt.materializeModifier(composer, cancelModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            ComposeRuntime.set(composer, cancelPolicy, setMeasurePolicy);
            ComposeRuntime.set(composer, cancelLocals, setLocals);
            ComposeRuntime.setKeyHash(cancelHash, composer, setKeyHash, composer, applyKeyHash);
            ComposeRuntime.set(composer, cancelMaterialized, setModifier);
            TextStyle body = TextStyle.body;
            TextStyle cancelStyle = body.withWeight(500);
            AgentLinkSheet.drawTextLabel(caption, cancelStyle, null, ink, null, 1, 0, 0, null, false, null, composer, 199680, 2004);
            // Closing the cancel box here, before the confirm box opens, makes the two buttons
            // siblings in the row.
            composer.endNode();
            boolean isActive = this.isActive;
            long confirmColor;
            // An active confirm button uses the accent color with ComposeGraphics.getWhite() text. An inactive one
            // is drawn in Ink with Paper-colored text.
            if (isActive) {
                confirmColor = theme.getAccentColor();
            } else {
                confirmColor = theme.paletteFor(ink).color();
            }
            long confirmTextColor = isActive ? ComposeGraphics.getWhite() : theme.paletteFor(PaperType.Paper).color();
            // Same weight, height and pill clip as cancel, so the two stay equal and only the fill
            // color differs.
            Modifier confirmBackground = ComposeFoundation.background(ClipKt.clip(ComposeLayout.height(RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true), buttonHeight), pill), confirmColor, rectangle);
            View anchorView = this.anchorView;
            // The three changed checks are joined with | rather than ||, so each call runs every
            // time; short-circuiting would skip slot reads and misalign later remembered values.
            // The handler is rebuilt when anchorView's identity, isActive or onLongClick changes.
            boolean anchorChanged = composer.changedInstance(anchorView) | composer.changed(isActive);
            Function0 onLongClick = this.onLongClick;
            boolean handlerChanged = anchorChanged | composer.changed(onLongClick);
            Object confirmHandler = composer.rememberedValue();
            if (handlerChanged || confirmHandler == empty) {
                // Active confirms give HapticClickAction UiEvent.ConfirmDelete, and inactive ones
                // give UiEvent.PrimaryTap.
                confirmHandler = new HapticClickAction(isActive ? UiEvent.ConfirmDelete : UiEvent.PrimaryTap, anchorView, onLongClick, 0);
                composer.updateRememberedValue(confirmHandler);
            }
            // Unlike cancel, no UiEvent is passed here, and the remembered handler is the action.
            Modifier confirmModifier = ComposeHelpers.applyPressFeedbackDefaults(confirmBackground, false, 0.96F, null, null, (Function0) confirmHandler, 29);
            MeasurePolicy confirmPolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false);
            int confirmHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap confirmLocals = composer.getCurrentCompositionLocalMap();
            Modifier confirmMaterialized = ComposedModifierKt.materializeModifier(composer, confirmModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            ComposeRuntime.set(composer, confirmPolicy, setMeasurePolicy);
            ComposeRuntime.set(composer, confirmLocals, setLocals);
            ComposeRuntime.setKeyHash(confirmHash, composer, setKeyHash, composer, applyKeyHash);
            ComposeRuntime.set(composer, confirmMaterialized, setModifier);
            TextStyle confirmStyle = body.withWeight(500);
            Color textColor = ComposeGraphics.box(confirmTextColor);
            // Confirm text passes null where cancel passes ink, and supplies the color computed
            // above, boxed as a Color.
            AgentLinkSheet.drawTextLabel(footer, confirmStyle, null, null, textColor, 1, 0, 0, null, false, null, composer, 196608, 1996);
            composer.endNode();
            composer.endNode();
            composer.endNode();
            composer.endNode();
            return unit;
        }
        composer.skipToGroupEnd();
        return unit;
    }
}
