package app.agent;

import android.view.View;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import app.actions.ScrollLambda;
import app.actions2.ActionHandler;
import app.actions2.CommonUtils;
import app.actions2.SwipeRowAction;
import app.actions3.LaunchLambda;
import app.actions3.SettingsAction;
import app.paint.ButtonVariant;
import app.paint.AppLanguage;
import app.paint.TextStyle;
import app.paint.BookPaperScheme;
import app.paint.PaperType;
import app.paint.UiEvent;
import app.paint.Localizer;
import app.files3.AttachmentPicker;
import app.office.AgentLinkSheet;
import app.ui.SearchActions;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.internal.InlineClassHelperKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.unit.Density;
import app.interop.ComposeFoundation;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import androidx.compose.animation.core.Animatable;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.RowScopeInstance;
import app.interop.ComposeGraphics;
import androidx.compose.foundation.layout.OffsetKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.IntrinsicKt;
import androidx.compose.foundation.layout.IntrinsicSize;
import androidx.compose.ui.draw.AlphaKt;
import androidx.compose.ui.input.pointer.SuspendPointerInputElement;
import androidx.compose.ui.layout.OnGloballyPositionedModifierKt;
import androidx.compose.ui.semantics.SemanticsModifierKt;

/**
 * Draws one swipeable row. While visibleState holds true it shows an undo strip in place of the
 * row. Otherwise it draws the row card, with actions revealed behind it once the value read from
 * store drops below -1.0. Every listener object is cached and rebuilt only when the inputs checked
 * beside it change.
 */
public final class LifecycleRunnable implements Function3 {
    public final Function0 onAction;
    public final String title;
    public final AppLanguage language;
    public final String message;
    public final MutableState visibleState;
    public final Function0 onUndo;
    public final CoroutineScope scope;
    public final Animatable store;
    public final boolean dismissible;
    public final Function0 onDelete;
    public final MutableState undoState;
    public final MutableState busyState;
    public final MutableFloatState listState;
    public final MutableState swipeState;
    public final BookPaperScheme palette;
    public final boolean increasedContrast;
    public final float minOffsetPx;
    public final float swipeLimitPx;
    public final float velocityLimit;
    public final float maxOffsetPx;
    public final Density density;
    public final View view;
    public final boolean enabled;
    public final ComposableLambda content;

    public LifecycleRunnable(Function0 onAction, String title, AppLanguage language, String message, MutableState visibleState, Function0 onUndo, CoroutineScope scope, Animatable store, boolean dismissible, Function0 onDelete, MutableState undoState, MutableState busyState, MutableFloatState listState, MutableState swipeState, BookPaperScheme palette, boolean increasedContrast, float minOffsetPx, float swipeLimitPx, float velocityLimit, float maxOffsetPx, Density density, View view, boolean enabled, ComposableLambda content) {
        this.onAction = onAction;
        this.title = title;
        this.language = language;
        this.message = message;
        this.visibleState = visibleState;
        this.onUndo = onUndo;
        this.scope = scope;
        this.store = store;
        this.dismissible = dismissible;
        this.onDelete = onDelete;
        this.undoState = undoState;
        this.busyState = busyState;
        this.listState = listState;
        this.swipeState = swipeState;
        this.palette = palette;
        this.increasedContrast = increasedContrast;
        this.minOffsetPx = minOffsetPx;
        this.swipeLimitPx = swipeLimitPx;
        this.velocityLimit = velocityLimit;
        this.maxOffsetPx = maxOffsetPx;
        this.density = density;
        this.view = view;
        this.enabled = enabled;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Composer $composer = (Composer) obj2;
        Alignment.Horizontal actionBoardZone = Alignment.Companion.getCenterHorizontally();
        Alignment alignment = Alignment.Companion.getTopStart();
        Alignment.Vertical rowCenteringAlignment = Alignment.Companion.getCenterVertically();
        MutableState visibleState = this.visibleState;
        // True selects the undo strip branch and false draws the row. Both branches read the same
        // visibleState, so flipping it swaps the whole layout.
        boolean dismissing = (Boolean) visibleState.getValue();
        Modifier.Companion modifier = Modifier.Companion;
        AppLanguage language = this.language;
        String message = this.message;
        CoroutineScope scope = this.scope;
        Animatable store = this.store;
        boolean dismissible = this.dismissible;
        Object empty = Composer.Companion.getEmpty();
        if (dismissing) {
            // Undo strip shown while the row is removed
            $composer.startReplaceGroup(-297334092);
            Modifier undoStripModifier = ComposeLayout.padding(SizeKt.fillMaxWidth(modifier, 1.0F), 0.0F, 4);
            MeasurePolicy stripMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false);
            int stripHash = Long.hashCode($composer.getCompositeKeyHashCode());
            CompositionLocalMap stripLocals = $composer.getCurrentCompositionLocalMap();
            Modifier stripModifier = ComposedModifierKt.materializeModifier($composer, undoStripModifier);
            Function0 stripNodeFactory = ComposeUiNode.Companion.getConstructor();
            $composer.startReusableNode();
            if ($composer.getInserting()) {
                $composer.createNode(stripNodeFactory);
            } else {
                $composer.useNode();
            }
            ComposeRuntime.set($composer, stripMeasurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeRuntime.set($composer, stripLocals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposeRuntime.set($composer, stripHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposeRuntime.reconcile($composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
            ComposeRuntime.set($composer, stripModifier, ComposeUiNode.Companion.getSetModifier());
            MutableStateFlow languageFlow = Localizer.systemLocale;
            // Message and button label are both looked up with the row language. The literal
            // "Undo" is the lookup key, so changing it changes which text is found.
            String stripMessage = Localizer.INSTANCE.translateWithDecorations(message, language);
            String undoLabel = Localizer.INSTANCE.translateWithDecorations("Undo", language);
            Function0 onUndo = this.onUndo;
            // Rebuilt only when onUndo, scope, store or dismissible differ. undoState and
            // visibleState are taken from the build that created it and are not compared.
            boolean undoChanged = $composer.changed(onUndo) | $composer.changedInstance(scope) | $composer.changedInstance(store) | $composer.changed(dismissible);
            Object undoAction = $composer.rememberedValue();
            MutableState undoState = this.undoState;
            if (undoChanged || undoAction == empty) {
                undoAction = new LaunchLambda(onUndo, undoState, visibleState, scope, store, dismissible);
                $composer.updateRememberedValue(undoAction);
            }
            Function0 onDelete = this.onDelete;
            // Only onDelete decides a rebuild. undoState and busyState stay as captured when the
            // instance was first made.
            boolean deleteChanged = $composer.changed(onDelete);
            Object deleteAction = $composer.rememberedValue();
            if (deleteChanged || deleteAction == empty) {
                deleteAction = new UndoExpiredAction(onDelete, undoState, this.busyState, 12);
                $composer.updateRememberedValue(deleteAction);
            }
            UndoStripKt.UndoStrip(stripMessage, undoLabel, 4000L, null, true, (Function0) undoAction, (Function0) deleteAction, null, $composer, 199686, 272);
            $composer.endNode();
            $composer.endReplaceGroup();
        } else {
            $composer.startReplaceGroup(-296327119);
            Modifier notesScrollModifier = ClipKt.clipToBounds(IntrinsicKt.height(SizeKt.fillMaxWidth(modifier, 1.0F), IntrinsicSize.Min));
            Object scrollLambda = $composer.rememberedValue();
            MutableFloatState listState = this.listState;
            // Made once with no input check, so it keeps the listState from the first composition
            // for as long as the slot lives.
            if (scrollLambda == empty) {
                scrollLambda = new ScrollLambda(listState, 1);
                $composer.updateRememberedValue(scrollLambda);
            }
            Modifier notesNestedScroll = OnGloballyPositionedModifierKt.onGloballyPositioned(notesScrollModifier, (Function1) scrollLambda);
            Function0 onAction = this.onAction;
            String title = this.title;
            // language is compared by its ordinal. swipeState and visibleState are passed in but
            // not compared, so a new holder alone does not rebuild the block.
            boolean semanticsChanged = $composer.changed(onAction) | $composer.changed(title) | $composer.changed(language.ordinal()) | $composer.changed(message);
            Object semanticsBlock = $composer.rememberedValue();
            MutableState swipeState = this.swipeState;
            if (semanticsChanged || semanticsBlock == empty) {
                semanticsBlock = new RowSemanticsAction(onAction, title, language, message, swipeState, visibleState);
                $composer.updateRememberedValue(semanticsBlock);
            }
            Modifier cardSwipeModifier = SemanticsModifierKt.semantics(notesNestedScroll, false, (Function1) semanticsBlock);
            MeasurePolicy boxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false);
            int boxHash = Long.hashCode($composer.getCompositeKeyHashCode());
            CompositionLocalMap boxLocals = $composer.getCurrentCompositionLocalMap();
            Modifier boxModifier = ComposedModifierKt.materializeModifier($composer, cardSwipeModifier);
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            $composer.startReusableNode();
            if ($composer.getInserting()) {
                $composer.createNode(nodeFactory);
            } else {
                $composer.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            ComposeRuntime.set($composer, boxMeasurePolicy, setMeasurePolicy);
            Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            ComposeRuntime.set($composer, boxLocals, setLocals);
            Function2 setHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            ComposeRuntime.set($composer, boxHash, setHash);
            Function1 updateHash = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
            ComposeRuntime.reconcile($composer, updateHash);
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            ComposeRuntime.set($composer, boxModifier, setModifier);
            BoxScopeInstance rowInstance = BoxScopeInstance.INSTANCE;
            // This value drives the layout. Below -1.0 the actions are composed behind the paper,
            // and below -4.0 (checked again further down) the row also counts as fully swiped. For
            // example, -2.5 shows the actions only, while -6.0 shows the actions, drops the
            // contrast tap and adds the close overlay.
            float sw = ((Number) store.getValue()).floatValue();
            UiEvent selectionTick = UiEvent.SelectionTick;
            Shape rectangle = RectangleShapeKt.getRectangleShape();
            BookPaperScheme palette = this.palette;
            if (sw < -1.0F) {
                // Actions revealed behind the row once it is swiped left
                $composer.startReplaceGroup(1613549749);
                Modifier rowBackgroundModifier = SizeKt.fillMaxHeight(rowInstance.align(modifier, Alignment.Companion.getCenterEnd()), 1.0F);
                MeasurePolicy rowBgMeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), Alignment.Companion.getTop(), $composer, 0);
                int rowBgHash = Long.hashCode($composer.getCompositeKeyHashCode());
                CompositionLocalMap rowBgDensity = $composer.getCurrentCompositionLocalMap();
                Modifier rowBgInnerModifier = ComposedModifierKt.materializeModifier($composer, rowBackgroundModifier);
                $composer.startReusableNode();
                if ($composer.getInserting()) {
                    $composer.createNode(nodeFactory);
                } else {
                    $composer.useNode();
                }
                ComposeRuntime.set($composer, rowBgMeasurePolicy, setMeasurePolicy);
                ComposeRuntime.set($composer, rowBgDensity, setLocals);
                ComposeRuntime.setKeyHash(rowBgHash, $composer, setHash, $composer, updateHash);
                ComposeRuntime.set($composer, rowBgInnerModifier, setModifier);
                // The archive side exists only when onAction is given. With null, an empty group
                // keeps the following siblings in the same place.
                if (onAction != null) {
                    $composer.startReplaceGroup(-1708699432);
                    Modifier pinBackgroundModifier = SizeKt.fillMaxHeight(ComposeLayout.width(modifier, 72), 1.0F);
                    Modifier pinTintedModifier = CommonUtils.resolveWith(palette, PaperType.Surface, pinBackgroundModifier, rectangle);
                    boolean archiveChanged = $composer.changedInstance(scope) | $composer.changedInstance(store) | $composer.changed(dismissible) | $composer.changed(onAction);
                    Object archiveAction = $composer.rememberedValue();
                    if (archiveChanged || archiveAction == empty) {
                        // Rebuilt when scope, store, dismissible or onAction differ. The same four
                        // inputs are checked on the line above.
                        archiveAction = new SwipeRowAction(onAction, scope, store, dismissible, 3);
                        $composer.updateRememberedValue(archiveAction);
                    }
                    Modifier pinTapModifier = app.compose.widget.ComposeHelpers.applyPressFeedbackDefaults(pinTintedModifier, false, 0.94F, null, selectionTick, (Function0) archiveAction, 13);
                    MeasurePolicy pinRowMeasurePolicy = ColumnKt.columnMeasurePolicy(ComposeLayout.spacedBy(4, rowCenteringAlignment), actionBoardZone, $composer, 54);
                    int pinRowHash = Long.hashCode($composer.getCompositeKeyHashCode());
                    CompositionLocalMap pinRowLocals = $composer.getCurrentCompositionLocalMap();
                    Modifier pinRowInnerModifier = ComposedModifierKt.materializeModifier($composer, pinTapModifier);
                    $composer.startReusableNode();
                    if ($composer.getInserting()) {
                        $composer.createNode(nodeFactory);
                    } else {
                        $composer.useNode();
                    }
                    ComposeRuntime.set($composer, pinRowMeasurePolicy, setMeasurePolicy);
                    ComposeRuntime.set($composer, pinRowLocals, setLocals);
                    ComposeRuntime.setKeyHash(pinRowHash, $composer, setHash, $composer, updateHash);
                    ComposeRuntime.set($composer, pinRowInnerModifier, setModifier);
                    PaperType ink = PaperType.Ink;
                    AttachmentPicker.drawIndicator(ButtonVariant.Archive, null, 17, ink, null, false, $composer, 200070, 18);
                    AgentLinkSheet.drawTextLabel(title, TextStyle.caption.withWeight(500), null, ink, null, 1, 0, 0, null, false, null, $composer, 199680, 2004);
                    $composer.endNode();
                } else {
                    $composer.startReplaceGroup(-1719198853);
                }
                $composer.endReplaceGroup();
                // The delete side is always composed once past -1.0, unlike the archive side,
                // which depends on onAction.
                Modifier rollbackContainerModifier = ComposeFoundation.background(SizeKt.fillMaxHeight(ComposeLayout.width(modifier, 72), 1.0F), palette.getErrorColor(), rectangle);
                Object deleteTapAction = $composer.rememberedValue();
                // Made once with no input check, so the first swipeState and visibleState stay
                // captured.
                if (deleteTapAction == empty) {
                    deleteTapAction = new SettingsAction(swipeState, visibleState, 2);
                    $composer.updateRememberedValue(deleteTapAction);
                }
                Modifier rollbackTapModifier = app.compose.widget.ComposeHelpers.applyPressFeedbackDefaults(rollbackContainerModifier, false, 0.94F, null, UiEvent.SwipeDeleteThreshold, (Function0) deleteTapAction, 13);
                MeasurePolicy rollbackRowMeasurePolicy = ColumnKt.columnMeasurePolicy(ComposeLayout.spacedBy(4, rowCenteringAlignment), actionBoardZone, $composer, 54);
                int rollbackRowHash = Long.hashCode($composer.getCompositeKeyHashCode());
                CompositionLocalMap rollbackRowLocals = $composer.getCurrentCompositionLocalMap();
                Modifier rollbackRowInnerModifier = ComposedModifierKt.materializeModifier($composer, rollbackTapModifier);
                $composer.startReusableNode();
                if ($composer.getInserting()) {
                    $composer.createNode(nodeFactory);
                } else {
                    $composer.useNode();
                }
                ComposeRuntime.set($composer, rollbackRowMeasurePolicy, setMeasurePolicy);
                ComposeRuntime.set($composer, rollbackRowLocals, setLocals);
                ComposeRuntime.setKeyHash(rollbackRowHash, $composer, setHash, $composer, updateHash);
                ComposeRuntime.set($composer, rollbackRowInnerModifier, setModifier);
                long paper = ComposeGraphics.getWhite();
                AttachmentPicker.drawIndicator(ButtonVariant.Trash, null, 17, null, ComposeGraphics.box(paper), false, $composer, 221574, 10);
                AgentLinkSheet.drawTextLabel(message, TextStyle.caption.withWeight(500), null, null, ComposeGraphics.box(paper), 1, 0, 0, null, false, null, $composer, 221184, 1996);
                CommonUtils.setFlags($composer, true, true, false);
            } else {
                $composer.startReplaceGroup(1603246620);
                $composer.endReplaceGroup();
            }
            // Read from store again here, not taken from the earlier local. The -4.0 limit is
            // stricter than the -1.0 used for revealing actions.
            boolean dismissing2 = ((Number) store.getValue()).floatValue() < -4.0F;
            Modifier paperModifier = SizeKt.fillMaxWidth(modifier, 1.0F);
            boolean storeChanged = $composer.changedInstance(store);
            Object offsetLambda = $composer.rememberedValue();
            if (storeChanged || offsetLambda == empty) {
                offsetLambda = new ScaleLambda(store, 0);
                $composer.updateRememberedValue(offsetLambda);
            }
            Modifier scaledPaperModifier = OffsetKt.offset(paperModifier, (Function1) offsetLambda);
            Modifier tintedPaperModifier = CommonUtils.resolveWith(palette, PaperType.Paper, scaledPaperModifier, rectangle);
            Modifier clickablePaperModifier;
            // The paper is tappable only with increased contrast and while not past -4.0.
            // Otherwise the plain modifier is used and no click is attached.
            if (this.increasedContrast && !dismissing2) {
                $composer.startReplaceGroup(1617009473);
                Object resetAction = $composer.rememberedValue();
                // Made once, with the same captured state holders as the delete tap but mode 3
                // instead of 2.
                if (resetAction == empty) {
                    resetAction = new SettingsAction(swipeState, visibleState, 3);
                    $composer.updateRememberedValue(resetAction);
                }
                clickablePaperModifier = SearchActions.clickable(modifier, false, (Function0) resetAction, 3);
                $composer.endReplaceGroup();
            } else {
                $composer.startReplaceGroup(1617135860);
                $composer.endReplaceGroup();
                clickablePaperModifier = modifier;
            }
            Modifier clickableTintedPaperModifier = tintedPaperModifier.then(clickablePaperModifier);
            // Keys that restart the swipe gesture handler
            Object[] swipeKeys = new Object[5];
            // The array order is minOffsetPx, swipeState value, swipeLimitPx, velocityLimit,
            // maxOffsetPx. Any change among these five restarts the handler even when the handler
            // object itself is reused.
            float minOffsetPx = this.minOffsetPx;
            swipeKeys[0] = minOffsetPx;
            swipeKeys[1] = (Boolean) swipeState.getValue();
            float swipeLimitPx = this.swipeLimitPx;
            swipeKeys[2] = swipeLimitPx;
            float velocityLimit = this.velocityLimit;
            swipeKeys[3] = velocityLimit;
            float maxOffsetPx = this.maxOffsetPx;
            swipeKeys[4] = maxOffsetPx;
            Density density = this.density;
            View view = this.view;
            // The handler object is rebuilt when any of these nine inputs differ. listState and
            // swipeState are captured from the build that made it and are not compared.
            boolean handlerChanged = $composer.changed(swipeLimitPx) | $composer.changed(density) | $composer.changed(maxOffsetPx) | $composer.changed(velocityLimit) | $composer.changedInstance(store) | $composer.changed(minOffsetPx) | $composer.changedInstance(scope) | $composer.changed(dismissible) | $composer.changedInstance(view);
            Object pointerHandler = $composer.rememberedValue();
            if (handlerChanged || pointerHandler == empty) {
                pointerHandler = new DragGestureHandler(swipeLimitPx, density, maxOffsetPx, velocityLimit, store, minOffsetPx, listState, swipeState, scope, dismissible, view);
                $composer.updateRememberedValue(pointerHandler);
            }
            PointerInputEventHandler pinSwipeHandler = (PointerInputEventHandler) pointerHandler;
            Modifier interactiveBoardModifier = clickableTintedPaperModifier.then(new SuspendPointerInputElement(null, null, swipeKeys, pinSwipeHandler));
            MeasurePolicy boardMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false);
            int boardHash = Long.hashCode($composer.getCompositeKeyHashCode());
            CompositionLocalMap boardLocals = $composer.getCurrentCompositionLocalMap();
            Modifier boardModifier = ComposedModifierKt.materializeModifier($composer, interactiveBoardModifier);
            $composer.startReusableNode();
            if ($composer.getInserting()) {
                $composer.createNode(nodeFactory);
            } else {
                $composer.useNode();
            }
            ComposeRuntime.set($composer, boardMeasurePolicy, setMeasurePolicy);
            ComposeRuntime.set($composer, boardLocals, setLocals);
            ComposeRuntime.setKeyHash(boardHash, $composer, setHash, $composer, updateHash);
            ComposeRuntime.set($composer, boardModifier, setModifier);
            Modifier boardColumnModifier = SizeKt.fillMaxWidth(modifier, 1.0F);
            MeasurePolicy headerColumnMeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), rowCenteringAlignment, $composer, 48);
            int headerHash = Long.hashCode($composer.getCompositeKeyHashCode());
            CompositionLocalMap headerLocals = $composer.getCurrentCompositionLocalMap();
            Modifier headerColumnModifier = ComposedModifierKt.materializeModifier($composer, boardColumnModifier);
            $composer.startReusableNode();
            if ($composer.getInserting()) {
                $composer.createNode(nodeFactory);
            } else {
                $composer.useNode();
            }
            ComposeRuntime.set($composer, headerColumnMeasurePolicy, setMeasurePolicy);
            ComposeRuntime.set($composer, headerLocals, setLocals);
            ComposeRuntime.setKeyHash(headerHash, $composer, setHash, $composer, updateHash);
            ComposeRuntime.set($composer, headerColumnModifier, setModifier);
            // The condition is constant and never true, so the message is never raised. A weight
            // of zero or less would reach this call if the literal changed.
            if (!(1.0F > 0.0)) {
                InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
            }
            // The same 1.0 weight literal as the check above. Keep both in step.
            Modifier weightModifier = RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true);
            MeasurePolicy contentMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenterStart(), false);
            int contentHash = Long.hashCode($composer.getCompositeKeyHashCode());
            CompositionLocalMap contentLocals = $composer.getCurrentCompositionLocalMap();
            Modifier contentModifier = ComposedModifierKt.materializeModifier($composer, weightModifier);
            $composer.startReusableNode();
            if ($composer.getInserting()) {
                $composer.createNode(nodeFactory);
            } else {
                $composer.useNode();
            }
            ComposeRuntime.set($composer, contentMeasurePolicy, setMeasurePolicy);
            ComposeRuntime.set($composer, contentLocals, setLocals);
            ComposeRuntime.setKeyHash(contentHash, $composer, setHash, $composer, updateHash);
            ComposeRuntime.set($composer, contentModifier, setModifier);
            // The caller's content is placed inside the box that carries the weight, ahead of the
            // optional more button.
            this.content.invoke($composer, 0);
            $composer.endNode();
            // The more button is composed only when enabled. Otherwise an empty group stands in
            // its place so the group structure stays aligned.
            if (this.enabled) {
                $composer.startReplaceGroup(-1221651873);
                Modifier dragButtonModifier = ClipKt.clip(ComposeLayout.size(modifier, 34), RoundedCornerShapeKt.getCircleShape());
                // Rebuilt when store, minOffsetPx, scope or dismissible differ. These are the same
                // values MoreButtonAction receives.
                boolean moreChanged = $composer.changedInstance(store) | $composer.changed(minOffsetPx) | $composer.changedInstance(scope) | $composer.changed(dismissible);
                Object moreAction = $composer.rememberedValue();
                if (moreChanged || moreAction == empty) {
                    moreAction = new FlingLaunchAction(store, minOffsetPx, scope, dismissible);
                    $composer.updateRememberedValue(moreAction);
                }
                Modifier dragModifier = app.compose.widget.ComposeHelpers.applyPressFeedbackDefaults(dragButtonModifier, false, 0.9F, null, selectionTick, (Function0) moreAction, 13);
                MeasurePolicy dragButtonMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
                int dragButtonHash = Long.hashCode($composer.getCompositeKeyHashCode());
                CompositionLocalMap dragButtonLocals = $composer.getCurrentCompositionLocalMap();
                Modifier dragButtonInnerModifier = ComposedModifierKt.materializeModifier($composer, dragModifier);
                $composer.startReusableNode();
                if ($composer.getInserting()) {
                    $composer.createNode(nodeFactory);
                } else {
                    $composer.useNode();
                }
                ComposeRuntime.set($composer, dragButtonMeasurePolicy, setMeasurePolicy);
                ComposeRuntime.set($composer, dragButtonLocals, setLocals);
                ComposeRuntime.setKeyHash(dragButtonHash, $composer, setHash, $composer, updateHash);
                ComposeRuntime.set($composer, dragButtonInnerModifier, setModifier);
                Modifier dragIconModifier = AlphaKt.alpha(modifier, 0.65F);
                AttachmentPicker.drawIndicator(ButtonVariant.MoreHoriz, dragIconModifier, 16, PaperType.Faint, null, false, $composer, 200118, 16);
                $composer.endNode();
            } else {
                $composer.startReplaceGroup(-1239582490);
            }
            $composer.endReplaceGroup();
            $composer.endNode();
            // The overlay exists only past -4.0. Tapping it runs the close handler built from
            // scope, store and dismissible.
            if (dismissing2) {
                // Overlay that closes the fully swiped row on tap
                $composer.startReplaceGroup(-324612613);
                Modifier overlayModifier = rowInstance.matchParentSize(Modifier.Companion);
                Object interactionSource = $composer.rememberedValue();
                // An interaction source already held in the slot is reused. A new one is requested
                // only when the slot holds the empty marker.
                MutableInteractionSource indicationSource = (MutableInteractionSource) (interactionSource == empty ? app.dispatch.ComposeHelpers.newDensityHolder($composer) : interactionSource);
                RowIndication indication = RowIndication.b;
                boolean closeChanged = $composer.changedInstance(scope) | $composer.changedInstance(store) | $composer.changed(dismissible);
                Object closeAction = $composer.rememberedValue();
                if (closeChanged || closeAction == empty) {
                    closeAction = new ActionHandler(scope, store, dismissible, 2);
                    $composer.updateRememberedValue(closeAction);
                }
                BoxKt.Box(ComposeFoundation.clickable(overlayModifier, indicationSource, indication, true, null, null, (Function0) closeAction), $composer, 0);
            } else {
                $composer.startReplaceGroup(-343839774);
            }
            $composer.endReplaceGroup();
            CommonUtils.setFlags($composer, true, true, false);
        }
        return Unit.INSTANCE;
    }
}
