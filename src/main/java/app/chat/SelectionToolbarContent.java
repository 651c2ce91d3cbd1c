/*
 * Lays out a toolbar area inside BoxWithConstraints, choosing between a dual-page panel and a list
 * layout by foldable posture, then overlays an access request dialog while the connection state
 * holds a pending ask. Width and height come from the constraints and are converted to pixels with
 * the captured density. A remembered FoldablePosture state starts single-page and is rewritten by
 * a PostureUpdateJob launched per activity and width, and a ProgressCoroutine effect runs
 * alongside it. Each branch remembers its own callbacks, built from the same captured config,
 * scope and scrim flag. The rememberedValue calls must keep the same order on every composition,
 * since each returns the next slot.
 */
package app.chat;

import android.app.Activity;
import android.view.View;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import app.actions2.SignedIn;
import app.connection.AgentAsk;
import app.connection.ConnectionsState;
import app.explore.ShortcutHelper;
import app.paint.BookPaperScheme;
import app.paint.PaperKind;
import app.paint.PaperType;
import app.ui.AnswerViewsKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.input.pointer.SuspendingPointerInputFilterKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.unit.Density;
import app.interop.ComposeFoundation;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;
import app.interop.ComposeUnits;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function5;
import kotlinx.coroutines.CoroutineScope;

/**
 * Invoked as (BoxWithConstraintsScope, Composer, changed flags); every field is final, captured
 * from the enclosing composable and only read.
 */
public final class SelectionToolbarContent implements Function3 {
    public final Density density;
    public final Activity activity;
    public final Function1 onDismiss;
    public final NavigationState config;
    public final SyncManager viewModel;
    public final PaperKind colors;
    public final Function1 onShare;
    public final SignedIn insets;
    public final Function0 onClose;
    /**
     * padding and topOffset go to both layouts; topOffset plus 24 also pads the ask scrim.
     */
    public final float padding;
    public final float topOffset;
    public final boolean visible;
    public final CoroutineScope scope;
    public final boolean showScrim;
    public final State pendingState;
    public final View anchorView;
    /**
     * minHeight, maxHeight and minWidth feed only the list layout's size bounds.
     */
    public final float minHeight;
    public final float maxHeight;
    public final float minWidth;
    /**
     * Supplies the scrim colour and the page inset for the ask overlay.
     */
    public final BookPaperScheme palette;

    public SelectionToolbarContent(Density density, Activity activity, Function1 onDismiss, NavigationState config, SyncManager viewModel, PaperKind colors, Function1 onShare, SignedIn insets, Function0 onClose, float padding, float topOffset, boolean visible, CoroutineScope scope, boolean showScrim, State pendingState, View anchorView, float minHeight, float maxHeight, float minWidth, BookPaperScheme palette) {
        this.density = density;
        this.activity = activity;
        this.onDismiss = onDismiss;
        this.config = config;
        this.viewModel = viewModel;
        this.colors = colors;
        this.onShare = onShare;
        this.insets = insets;
        this.onClose = onClose;
        this.padding = padding;
        this.topOffset = topOffset;
        this.visible = visible;
        this.scope = scope;
        this.showScrim = showScrim;
        this.pendingState = pendingState;
        this.anchorView = anchorView;
        this.minHeight = minHeight;
        this.maxHeight = maxHeight;
        this.minWidth = minWidth;
        this.palette = palette;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        BoxWithConstraintsScope constraints = (BoxWithConstraintsScope) obj;
        Composer composer = (Composer) obj2;
        int changed = (Integer) obj3;
        constraints.getClass();
        // The constraints flag is filled in only when mask bits 6 are clear: 4 if
        // composer.changed(constraints) returns true, else 2.
        if ((changed & 6) == 0) {
            changed |= composer.changed(constraints) ? 4 : 2;
        }
        // Example for the skip test below: changed 18 (flag 2 plus bit 16, bit 1 clear) skips the
        // body, while changed 20 masks with 19 to 16 and runs it.
        Unit unit = Unit.INSTANCE;
        // When this test fails, the whole body is skipped and only composer.skipToGroupEnd() runs.
        if (composer.shouldExecute((changed & 19) != 18, changed & 1)) {
            // The box's width in dp, and its size in px.
            float rawWidth = ComposeLayout.maxWidth(constraints);
            Density density = this.density;
            // A 400 dp wide box at density 2.5 gives width 1000; the dp value stays in rawWidth
            // for the posture job.
            float width = rawWidth * density.getDensity();
            float height = ComposeUnits.maxHeight(constraints) * density.getDensity();
            Float boxedRawWidth = Float.valueOf(rawWidth);
            // On first composition the slot is empty, so a state holding FoldablePosture(false,
            // null) is created and the list branch shows until the job writes a new posture.
            // Structural equality means writing an equal posture does not invalidate readers.
            Object postureSlot = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (postureSlot == empty) {
                postureSlot = SnapshotStateKt.mutableStateOf(new FoldablePosture(false, null), SnapshotStateKt.structuralEqualityPolicy());
                composer.updateRememberedValue(postureSlot);
            }
            MutableState postureState = (MutableState) postureSlot;
            Activity activity = this.activity;
            // Uses | rather than || so every changed call runs each time, keeping the composer's
            // recorded values in step; a new job is built when the activity or the dp width
            // differs.
            boolean postureChanged = composer.changedInstance(activity) | composer.changed(boxedRawWidth.floatValue());
            Object postureJob = composer.rememberedValue();
            if (postureChanged || postureJob == empty) {
                postureJob = new PostureUpdateJob(activity, boxedRawWidth.floatValue(), postureState);
                composer.updateRememberedValue(postureJob);
            }
            // Keyed on activity and dp width, the same values as the remember keys, so a width
            // change both rebuilds and restarts the posture job.
            EffectsKt.LaunchedEffect(activity, boxedRawWidth, (Function2) postureJob, composer, 0);
            // Reading the state during composition subscribes this scope, so a posture written by
            // the job triggers recomposition.
            FoldablePosture foldablePosture = (FoldablePosture) postureState.getValue();
            Float boxedWidth = Float.valueOf(width);
            Boolean dualPageSpread = Boolean.valueOf(foldablePosture.isDualPageSpread);
            NavigationState config = this.config;
            // The progress job is rebuilt when config, pixel width, posture, viewModel or
            // onDismiss changes.
            boolean progressKeysChanged = composer.changed(config) | composer.changed(width) | composer.changed(foldablePosture);
            SyncManager viewModel = this.viewModel;
            boolean viewModelChanged = progressKeysChanged | composer.changedInstance(viewModel);
            Function1 onDismiss = this.onDismiss;
            boolean progressChanged = viewModelChanged | composer.changed(onDismiss);
            Object progressJob = composer.rememberedValue();
            if (progressChanged || progressJob == empty) {
                progressJob = new ProgressCoroutine(config, width, foldablePosture, viewModel, onDismiss, null);
                composer.updateRememberedValue(progressJob);
            }
            // LaunchedEffect restarts only when its keys change, so a job rebuilt only for a new
            // config, viewModel or posture with the same dual-page flag is stored but not launched
            // until width, the flag or onDismiss differs.
            EffectsKt.LaunchedEffect(boxedWidth, dualPageSpread, onDismiss, (Function2) progressJob, composer, 0);
            boolean isDualPageSpread = foldablePosture.isDualPageSpread;
            PaperKind colors = this.colors;
            Function1 onShare = this.onShare;
            SignedIn insets = this.insets;
            Function0 onClose = this.onClose;
            float padding = this.padding;
            float topOffset = this.topOffset;
            boolean visible = this.visible;
            CoroutineScope scope = this.scope;
            boolean showScrim = this.showScrim;
            State pendingState = this.pendingState;
            View anchorView = this.anchorView;
            // Each branch opens its own replace group with a distinct key, so remembered callbacks
            // from one layout are not handed to the other after a posture switch.
            if (isDualPageSpread) {
                composer.startReplaceGroup(1743936607);
                // May be null, as in the initial posture; it is passed to renderPanel unchanged.
                Integer hingeCenterPx = foldablePosture.hingeCenterPx;
                boolean layerChanged = composer.changed(config) | composer.changedInstance(scope) | composer.changed(showScrim);
                Object layerSlot = composer.rememberedValue();
                if (layerChanged || layerSlot == empty) {
                    // The trailing int picks the callback's variant: 0 for this panel and 1 in the
                    // list branch; OpenRiverAdapter, BookJumpHandler and DispatchView follow the
                    // same split.
                    layerSlot = new OpenLayerFunction(config, scope, showScrim, 0);
                    composer.updateRememberedValue(layerSlot);
                }
                Function2 openLayer = (Function2) layerSlot;
                // The river adapter also depends on viewModel and pendingState, so it is rebuilt
                // when either changes, as well as when config, scope or the scrim flag changes.
                boolean riverChanged = composer.changedInstance(viewModel) | composer.changed(pendingState) | composer.changed(config) | composer.changedInstance(scope) | composer.changed(showScrim);
                Object riverSlot = composer.rememberedValue();
                if (riverChanged || riverSlot == empty) {
                    riverSlot = new OpenRiverAdapter(viewModel, config, pendingState, scope, showScrim, 0);
                    composer.updateRememberedValue(riverSlot);
                }
                Function3 openRiver = (Function3) riverSlot;
                boolean jumpChanged = composer.changed(config);
                Object jumpSlot = composer.rememberedValue();
                if (jumpChanged || jumpSlot == empty) {
                    jumpSlot = new BookJumpHandler(config, 0);
                    composer.updateRememberedValue(jumpSlot);
                }
                Function1 jumpToBook = (Function1) jumpSlot;
                boolean dispatchChanged = composer.changedInstance(anchorView) | composer.changed(config) | composer.changedInstance(scope) | composer.changed(showScrim);
                Object dispatchSlot = composer.rememberedValue();
                if (dispatchChanged || dispatchSlot == empty) {
                    dispatchSlot = new DispatchView(0, anchorView, config, scope, showScrim);
                    composer.updateRememberedValue(dispatchSlot);
                }
                Function2 dispatch = (Function2) dispatchSlot;
                boolean backChanged = composer.changed(config) | composer.changedInstance(anchorView) | composer.changedInstance(scope) | composer.changed(showScrim);
                Object backSlot = composer.rememberedValue();
                if (backChanged || backSlot == empty) {
                    // BackOneAction takes 1 here and 0 in the list branch, the reverse of the
                    // other callbacks' numbering.
                    backSlot = new BackOneAction(1, anchorView, config, scope, showScrim);
                    composer.updateRememberedValue(backSlot);
                }
                // The panel gets the hinge centre and pixel width, but no height, size bounds,
                // text input or content callbacks.
                ShortcutHelper.renderPanel(config, viewModel, hingeCenterPx, width, colors, onShare, insets, onDismiss, onClose, padding, topOffset, visible, openLayer, openRiver, jumpToBook, dispatch, (Function0) backSlot, composer, 0);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(1744798407);
                // Example: minHeight 300 and maxHeight 500 give 500. widthBound compares minWidth
                // with maxHeight, so minWidth 320 and maxHeight 500 also give 500.
                float heightBound = Math.max(this.minHeight, this.maxHeight);
                float widthBound = Math.max(this.minWidth, this.maxHeight);
                boolean layerChanged = composer.changed(config) | composer.changedInstance(scope) | composer.changed(showScrim);
                Object layerSlot = composer.rememberedValue();
                if (layerChanged || layerSlot == empty) {
                    layerSlot = new OpenLayerFunction(config, scope, showScrim, 1);
                    composer.updateRememberedValue(layerSlot);
                }
                Function2 openLayer = (Function2) layerSlot;
                boolean riverChanged = composer.changedInstance(viewModel) | composer.changed(pendingState) | composer.changed(config) | composer.changedInstance(scope) | composer.changed(showScrim);
                Object riverSlot = composer.rememberedValue();
                if (riverChanged || riverSlot == empty) {
                    riverSlot = new OpenRiverAdapter(viewModel, config, pendingState, scope, showScrim, 1);
                    composer.updateRememberedValue(riverSlot);
                }
                Function3 openRiver = (Function3) riverSlot;
                boolean jumpChanged = composer.changed(config);
                Object jumpSlot = composer.rememberedValue();
                if (jumpChanged || jumpSlot == empty) {
                    jumpSlot = new BookJumpHandler(config, 1);
                    composer.updateRememberedValue(jumpSlot);
                }
                Function1 jumpToBook = (Function1) jumpSlot;
                boolean dispatchChanged = composer.changedInstance(anchorView) | composer.changed(config) | composer.changedInstance(scope) | composer.changed(showScrim);
                Object dispatchSlot = composer.rememberedValue();
                if (dispatchChanged || dispatchSlot == empty) {
                    dispatchSlot = new DispatchView(1, anchorView, config, scope, showScrim);
                    composer.updateRememberedValue(dispatchSlot);
                }
                Function2 dispatch = (Function2) dispatchSlot;
                boolean backChanged = composer.changed(config) | composer.changedInstance(anchorView) | composer.changedInstance(scope) | composer.changed(showScrim);
                Object backSlot = composer.rememberedValue();
                if (backChanged || backSlot == empty) {
                    backSlot = new BackOneAction(0, anchorView, config, scope, showScrim);
                    composer.updateRememberedValue(backSlot);
                }
                Function0 back = (Function0) backSlot;
                // The text input and content callbacks exist only in this branch; both are keyed
                // on config, scope and the scrim flag.
                boolean textInputChanged = composer.changed(config) | composer.changedInstance(scope) | composer.changed(showScrim);
                Object textInputSlot = composer.rememberedValue();
                if (textInputChanged || textInputSlot == empty) {
                    textInputSlot = new TextInputLambda(config, scope, showScrim);
                    composer.updateRememberedValue(textInputSlot);
                }
                Function5 textInput = (Function5) textInputSlot;
                boolean contentChanged = composer.changed(config) | composer.changedInstance(scope) | composer.changed(showScrim);
                Object contentSlot = composer.rememberedValue();
                if (contentChanged || contentSlot == empty) {
                    contentSlot = new ComposeContent(config, scope, showScrim, 0);
                    composer.updateRememberedValue(contentSlot);
                }
                // Receives both pixel sizes and both bounds, plus every callback built above.
                ShortcutHelper.ListContent(config, viewModel, width, height, heightBound, widthBound, colors, onShare, insets, onDismiss, onClose, padding, topOffset, visible, openLayer, openRiver, jumpToBook, dispatch, back, textInput, (Function2) contentSlot, composer, 0);
                composer.endReplaceGroup();
            }
            // Collects the connection repository's state as Compose state and takes only the first
            // ask; an empty list yields null, which skips the dialog.
            AgentAsk agentAsk = CollectionsKt.firstOrNull(SnapshotStateKt.collectAsState(viewModel.getConnectionRepository().getState(), null, composer, 0, 1).getValue().getAsks());
            if (agentAsk != null) {
                composer.startReplaceGroup(1746344811);
                // The overlay fills the box with the palette's Scrim colour on a rectangle shape.
                Modifier fillModifier = SizeKt.fillMaxSize(Modifier.Companion, 1.0F);
                PaperType scrimType = PaperType.Scrim;
                BookPaperScheme palette = this.palette;
                Modifier scrimBackground = ComposeFoundation.background(fillModifier, palette.paletteFor(scrimType).toColorLong(), RectangleShapeKt.getRectangleShape());
                // The handler has no keys, so the one shared instance is stored on first
                // composition and reused after that; keying pointerInput on Unit means its key
                // never changes between compositions.
                Object pointerHandler = composer.rememberedValue();
                if (pointerHandler == empty) {
                    pointerHandler = PointerInputHandlerHolder.INSTANCE;
                    composer.updateRememberedValue(pointerHandler);
                }
                Modifier boxModifier = ComposeLayout.padding(SuspendingPointerInputFilterKt.pointerInput(scrimBackground, unit, (PointerInputEventHandler) pointerHandler), palette.getEffectivePageInset(), topOffset + 24);
                // Children of this box are aligned to the bottom centre.
                MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getBottomCenter(), false);
                // The steps up to endNode emit one layout node by hand: create it on insertion or
                // reuse the existing one, then set the measure policy, composition locals, key
                // hash and modifier before the dialog content. startReusableNode and endNode must
                // stay paired.
                int compoundKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
                Modifier materializedModifier = ComposedModifierKt.materializeModifier(composer, boxModifier);
                ComposeUiNode.Companion.getClass();
                Function0 nodeConstructor = ComposeUiNode.Companion.getConstructor();
                composer.startReusableNode();
                // Branches on composer.getInserting(). Only the true side passes nodeConstructor; the other
                // side calls n0.
                if (composer.getInserting()) {
                    composer.createNode(nodeConstructor);
                } else {
                    composer.useNode();
                }
                ComposeRuntime.set(composer, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                ComposeRuntime.set(composer, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                ComposeRuntime.set(composer, compoundKeyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
                ComposeRuntime.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                ComposeRuntime.set(composer, materializedModifier, ComposeUiNode.Companion.getSetModifier());
                // The dialog is the box's only child and receives the first ask and the view
                // model.
                AnswerViewsKt.AccessRequestDialog(agentAsk, viewModel, composer, 0);
                composer.endNode();
                composer.endReplaceGroup();
                return unit;
            }
            // An empty group with its own key keeps the group structure aligned when no ask is
            // pending.
            composer.startReplaceGroup(1729924080);
            composer.endReplaceGroup();
            return unit;
        }
        // Reached when the skip test fails; the composer keeps this group's previous output.
        composer.skipToGroupEnd();
        return unit;
    }
}
