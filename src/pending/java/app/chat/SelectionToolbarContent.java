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

/**
 * Composable body that takes layout constraints, a composer and a change mask. It chooses a
 * hinge-aware panel or a list layout from the current foldable posture, then draws a scrim and a
 * request dialog while an agent ask is pending.
 */
public final class SelectionToolbarContent implements e9.q_2 {
    public final b4.c_2 density;
    public final Activity activity;
    public final e9.l_2 onDismiss;
    public final NavigationState config;
    public final SyncManager viewModel;
    public final PaperKind colors;
    public final e9.l_2 onShare;
    public final SignedIn insets;
    public final e9.a_2 onClose;
    public final float padding;
    public final float topOffset;
    public final boolean visible;
    public final p9.u_2 scope;
    public final boolean showScrim;
    public final s1.u0_2 pendingState;
    public final View anchorView;
    public final float minHeight;
    public final float maxHeight;
    public final float minWidth;
    public final BookPaperScheme palette;

    public SelectionToolbarContent(b4.c_2 density, Activity activity, e9.l_2 onDismiss, NavigationState config, SyncManager viewModel, PaperKind colors, e9.l_2 onShare, SignedIn insets, e9.a_2 onClose, float padding, float topOffset, boolean visible, p9.u_2 scope, boolean showScrim, s1.u0_2 pendingState, View anchorView, float minHeight, float maxHeight, float minWidth, BookPaperScheme palette) {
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
    public final Object d(Object obj, Object obj2, Object obj3) {
        z0.r_2 constraints = (z0.r_2) obj;
        s1.p_2 composer = (s1.p_2) obj2;
        int changed = (Integer) obj3;
        constraints.getClass();
        // The constraints flag is filled in only when mask bits 6 are clear: 4 if
        // composer.g(constraints) returns true, else 2.
        if ((changed & 6) == 0) {
            changed |= composer.g(constraints) ? 4 : 2;
        }
        q8.w_2 unit = q8.w_2.a;
        // When this test fails, the whole body is skipped and only composer.W() runs.
        if (composer.T(changed & 1, (changed & 19) != 18)) {
            float rawWidth = constraints.b();
            b4.c_2 density = this.density;
            float width = density.b0(rawWidth);
            float height = density.b0(constraints.a());
            Float boxedRawWidth = Float.valueOf(constraints.b());
            // The posture state is created once, as not dual-page with no hinge position. Later
            // passes reuse the stored object.
            Object postureSlot = composer.Q();
            s1.e_2 empty = s1.l_2.a;
            if (postureSlot == empty) {
                postureSlot = s1.q_2.z(new FoldablePosture(false, null));
                composer.k0(postureSlot);
            }
            s1.u0_2 postureState = (s1.u0_2) postureSlot;
            Activity activity = this.activity;
            // Bitwise | makes every comparison call run on each pass. With ||, the later calls
            // would be skipped once an earlier one returned true.
            boolean postureChanged = composer.i(activity) | composer.d(boxedRawWidth.floatValue());
            Object postureJob = composer.Q();
            // The posture job is rebuilt when the activity or raw width changes, or on the first
            // pass while the slot still holds the empty sentinel.
            if (postureChanged || postureJob == empty) {
                postureJob = new PostureUpdateJob(activity, boxedRawWidth.floatValue(), postureState, null);
                composer.k0(postureJob);
            }
            s1.q_2.h(activity, boxedRawWidth, (e9.p_2) postureJob, composer);
            FoldablePosture foldablePosture = (FoldablePosture) postureState.getValue();
            Float boxedWidth = Float.valueOf(width);
            Boolean dualPageSpread = Boolean.valueOf(foldablePosture.isDualPageSpread);
            NavigationState config = this.config;
            // The progress job is keyed on config, converted width, posture object, viewModel and
            // onDismiss. A change to any of them replaces the job.
            boolean progressKeysChanged = composer.g(config) | composer.d(width) | composer.g(foldablePosture);
            SyncManager viewModel = this.viewModel;
            boolean viewModelChanged = progressKeysChanged | composer.i(viewModel);
            e9.l_2 onDismiss = this.onDismiss;
            boolean progressChanged = viewModelChanged | composer.g(onDismiss);
            Object progressJob = composer.Q();
            if (progressChanged || progressJob == empty) {
                progressJob = new ProgressCoroutine(config, width, foldablePosture, viewModel, onDismiss, null);
                composer.k0(progressJob);
            }
            s1.q_2.i(boxedWidth, dualPageSpread, onDismiss, (e9.p_2) progressJob, composer);
            boolean isDualPageSpread = foldablePosture.isDualPageSpread;
            PaperKind colors = this.colors;
            e9.l_2 onShare = this.onShare;
            SignedIn insets = this.insets;
            e9.a_2 onClose = this.onClose;
            float padding = this.padding;
            float topOffset = this.topOffset;
            boolean visible = this.visible;
            p9.u_2 scope = this.scope;
            boolean showScrim = this.showScrim;
            s1.u0_2 pendingState = this.pendingState;
            View anchorView = this.anchorView;
            // A dual-page spread renders the panel around hingeCenterPx; otherwise the list layout
            // renders. Each branch opens with its own b0 key and must end with its q(false).
            if (isDualPageSpread) {
                composer.b0(1743936607);
                Integer hingeCenterPx = foldablePosture.hingeCenterPx;
                boolean layerChanged = composer.g(config) | composer.i(scope) | composer.h(showScrim);
                Object layerSlot = composer.Q();
                if (layerChanged || layerSlot == empty) {
                    layerSlot = new OpenLayerFunction(config, scope, showScrim, 0);
                    composer.k0(layerSlot);
                }
                e9.p_2 openLayer = (e9.p_2) ((k9.d_2) layerSlot);
                boolean riverChanged = composer.i(viewModel) | composer.g(pendingState) | composer.g(config) | composer.i(scope) | composer.h(showScrim);
                Object riverSlot = composer.Q();
                if (riverChanged || riverSlot == empty) {
                    riverSlot = new OpenRiverAdapter(viewModel, config, pendingState, scope, showScrim, 0);
                    composer.k0(riverSlot);
                }
                e9.q_2 openRiver = (e9.q_2) ((k9.d_2) riverSlot);
                boolean jumpChanged = composer.g(config);
                Object jumpSlot = composer.Q();
                if (jumpChanged || jumpSlot == empty) {
                    jumpSlot = new BookJumpHandler(config, 0);
                    composer.k0(jumpSlot);
                }
                e9.l_2 jumpToBook = (e9.l_2) ((k9.d_2) jumpSlot);
                boolean dispatchChanged = composer.i(anchorView) | composer.g(config) | composer.i(scope) | composer.h(showScrim);
                Object dispatchSlot = composer.Q();
                if (dispatchChanged || dispatchSlot == empty) {
                    dispatchSlot = new DispatchView(0, anchorView, config, scope, showScrim);
                    composer.k0(dispatchSlot);
                }
                e9.p_2 dispatch = (e9.p_2) dispatchSlot;
                boolean backChanged = composer.g(config) | composer.i(anchorView) | composer.i(scope) | composer.h(showScrim);
                Object backSlot = composer.Q();
                if (backChanged || backSlot == empty) {
                    // BackOneAction gets variant 1 here and 0 in the list branch. This is the
                    // reverse of the other handlers, which use 0 here and 1 there.
                    backSlot = new BackOneAction(1, anchorView, config, scope, showScrim);
                    composer.k0(backSlot);
                }
                ShortcutHelper.renderPanel(config, viewModel, hingeCenterPx, width, colors, onShare, insets, onDismiss, onClose, padding, topOffset, visible, openLayer, openRiver, jumpToBook, dispatch, (e9.a_2) ((k9.d_2) backSlot), composer, 0);
                composer.q(false);
            } else {
                composer.b0(1744798407);
                // heightBound is the larger of the two heights, e.g. minHeight 320 and maxHeight
                // 480 give 480.
                float heightBound = Math.max(this.minHeight, this.maxHeight);
                float widthBound = Math.max(this.minWidth, this.maxHeight);
                boolean layerChanged = composer.g(config) | composer.i(scope) | composer.h(showScrim);
                Object layerSlot = composer.Q();
                if (layerChanged || layerSlot == empty) {
                    layerSlot = new OpenLayerFunction(config, scope, showScrim, 1);
                    composer.k0(layerSlot);
                }
                e9.p_2 openLayer = (e9.p_2) ((k9.d_2) layerSlot);
                boolean riverChanged = composer.i(viewModel) | composer.g(pendingState) | composer.g(config) | composer.i(scope) | composer.h(showScrim);
                Object riverSlot = composer.Q();
                if (riverChanged || riverSlot == empty) {
                    riverSlot = new OpenRiverAdapter(viewModel, config, pendingState, scope, showScrim, 1);
                    composer.k0(riverSlot);
                }
                e9.q_2 openRiver = (e9.q_2) ((k9.d_2) riverSlot);
                boolean jumpChanged = composer.g(config);
                Object jumpSlot = composer.Q();
                if (jumpChanged || jumpSlot == empty) {
                    jumpSlot = new BookJumpHandler(config, 1);
                    composer.k0(jumpSlot);
                }
                e9.l_2 jumpToBook = (e9.l_2) ((k9.d_2) jumpSlot);
                boolean dispatchChanged = composer.i(anchorView) | composer.g(config) | composer.i(scope) | composer.h(showScrim);
                Object dispatchSlot = composer.Q();
                if (dispatchChanged || dispatchSlot == empty) {
                    dispatchSlot = new DispatchView(1, anchorView, config, scope, showScrim);
                    composer.k0(dispatchSlot);
                }
                e9.p_2 dispatch = (e9.p_2) dispatchSlot;
                boolean backChanged = composer.g(config) | composer.i(anchorView) | composer.i(scope) | composer.h(showScrim);
                Object backSlot = composer.Q();
                if (backChanged || backSlot == empty) {
                    backSlot = new BackOneAction(0, anchorView, config, scope, showScrim);
                    composer.k0(backSlot);
                }
                e9.a_2 back = (e9.a_2) ((k9.d_2) backSlot);
                // The text input and content lambdas exist only in the list branch; the panel call
                // takes neither.
                boolean textInputChanged = composer.g(config) | composer.i(scope) | composer.h(showScrim);
                Object textInputSlot = composer.Q();
                if (textInputChanged || textInputSlot == empty) {
                    textInputSlot = new TextInputLambda(config, scope, showScrim);
                    composer.k0(textInputSlot);
                }
                e9.u_2 textInput = (e9.u_2) textInputSlot;
                boolean contentChanged = composer.g(config) | composer.i(scope) | composer.h(showScrim);
                Object contentSlot = composer.Q();
                if (contentChanged || contentSlot == empty) {
                    contentSlot = new ComposeContent(config, scope, showScrim, 0);
                    composer.k0(contentSlot);
                }
                ShortcutHelper.ListContent(config, viewModel, width, height, heightBound, widthBound, colors, onShare, insets, onDismiss, onClose, padding, topOffset, visible, openLayer, openRiver, jumpToBook, dispatch, back, textInput, (e9.p_2) contentSlot, composer, 0);
                composer.q(false);
            }
            // Only one element of the asks list is shown. Null means no scrim and no dialog.
            AgentAsk agentAsk = (AgentAsk) r8.l_2.v0(((ConnectionsState) s1.q_2.o(viewModel.eventState.d, composer).getValue()).asks);
            if (agentAsk != null) {
                composer.b0(1746344811);
                z0.z_2 fillModifier = z0.b_2.e;
                PaperType scrimType = PaperType.Scrim;
                BookPaperScheme palette = this.palette;
                g2.p_2 scrimBackground = u0.m_2.f(fillModifier, palette.paletteFor(scrimType).b(), n2.x_2.b);
                Object pointerHandler = composer.Q();
                // The pointer handler is a singleton with no keys, so it is stored on the first
                // pass and never replaced.
                if (pointerHandler == empty) {
                    pointerHandler = PointerInputHandlerHolder.INSTANCE;
                    composer.k0(pointerHandler);
                }
                // The offset passed is topOffset plus 24, e.g. a topOffset of 56 gives 80.
                g2.p_2 boxModifier = z0.b_2.E(z2.f0_2.a(scrimBackground, unit, (PointerInputEventHandler) pointerHandler), palette.k(), topOffset + 24);
                c3.o0_2 measurePolicy = z0.n_2.d(g2.c_2.p, false);
                int compoundKeyHash = Long.hashCode(composer.T);
                a2.n_2 localMap = composer.m();
                g2.p_2 materializedModifier = g2.a_2.c(boxModifier, composer);
                e3.i_2.a.getClass();
                e3.g_2 nodeConstructor = e3.h_2.b;
                composer.e0();
                // Branches on composer.S. Only the true side passes nodeConstructor; the other
                // side calls n0.
                if (composer.S) {
                    composer.l(nodeConstructor);
                } else {
                    composer.n0();
                }
                s1.q_2.F(e3.h_2.f, measurePolicy, composer);
                s1.q_2.F(e3.h_2.e, localMap, composer);
                s1.q_2.w(composer, compoundKeyHash, e3.h_2.g);
                s1.q_2.B(composer, e3.h_2.h);
                s1.q_2.F(e3.h_2.d, materializedModifier, composer);
                AnswerViewsKt.AccessRequestDialog(agentAsk, viewModel, composer, 0);
                // These two q calls close, in reverse order, what e0 and b0(1746344811) opened.
                // Both must run before returning.
                composer.q(true);
                composer.q(false);
                return unit;
            }
            // Even with no ask, a b0/q pair runs under its own key, so both outcomes go through
            // one open and one close.
            composer.b0(1729924080);
            composer.q(false);
            return unit;
        }
        composer.W();
        return unit;
    }
}
