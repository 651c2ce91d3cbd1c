package app.agent;

import android.view.View;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import app.actions.ScrollLambda;
import app.actions2.ActionHandler;
import app.actions2.CommonUtils;
import app.actions2.SwipeRowAction;
import app.actions3.SettingsAction;
import app.actions3.StatePairAction;
import app.paint.AppIcon;
import app.paint.AppLanguage;
import app.paint.AppTextStyle;
import app.paint.BookPaperScheme;
import app.paint.ColorRole;
import app.paint.HapticEvent;
import app.paint.Localization;

/**
 * Draws one swipeable row. While visibleState holds true it shows an undo strip in place of the
 * row. Otherwise it draws the row card, with actions revealed behind it once the value read from
 * store drops below -1.0. Every listener object is cached and rebuilt only when the inputs checked
 * beside it change.
 */
public final class LifecycleRunnable implements e9.q_2 {
    public final e9.a_2 onAction;
    public final String title;
    public final AppLanguage language;
    public final String message;
    public final s1.u0_2 visibleState;
    public final e9.a_2 onUndo;
    public final p9.u_2 scope;
    public final s0.c_2 store;
    public final boolean dismissible;
    public final e9.a_2 onDelete;
    public final s1.u0_2 undoState;
    public final s1.u0_2 busyState;
    public final s1.z0_2 listState;
    public final s1.u0_2 swipeState;
    public final BookPaperScheme palette;
    public final boolean increasedContrast;
    public final float minOffsetPx;
    public final float swipeLimitPx;
    public final float velocityLimit;
    public final float maxOffsetPx;
    public final b4.c_2 density;
    public final View view;
    public final boolean enabled;
    public final a2.j_2 content;

    public LifecycleRunnable(e9.a_2 onAction, String title, AppLanguage language, String message, s1.u0_2 visibleState, e9.a_2 onUndo, p9.u_2 scope, s0.c_2 store, boolean dismissible, e9.a_2 onDelete, s1.u0_2 undoState, s1.u0_2 busyState, s1.z0_2 listState, s1.u0_2 swipeState, BookPaperScheme palette, boolean increasedContrast, float minOffsetPx, float swipeLimitPx, float velocityLimit, float maxOffsetPx, b4.c_2 density, View view, boolean enabled, a2.j_2 content) {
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
    public final Object d(Object obj, Object obj2, Object obj3) {
        s1.p_2 $composer = (s1.p_2) obj2;
        g2.f_2 actionBoardZone = g2.c_2.v;
        g2.h_2 alignment = g2.c_2.i;
        g2.g_2 rowCenteringAlignment = g2.c_2.s;
        s1.u0_2 visibleState = this.visibleState;
        // True selects the undo strip branch and false draws the row. Both branches read the same
        // visibleState, so flipping it swaps the whole layout.
        boolean dismissing = (Boolean) visibleState.getValue();
        g2.m_2 modifier = g2.m_2.a;
        AppLanguage language = this.language;
        String message = this.message;
        p9.u_2 scope = this.scope;
        s0.c_2 store = this.store;
        boolean dismissible = this.dismissible;
        s1.e_2 empty = s1.l_2.a;
        if (dismissing) {
            // Undo strip shown while the row is removed
            $composer.b0(-297334092);
            g2.p_2 undoStripModifier = z0.b_2.F(z0.b_2.o(modifier, 1.0F), 0.0F, 4, 1);
            c3.o0_2 stripMeasurePolicy = z0.n_2.d(alignment, false);
            int stripHash = Long.hashCode($composer.T);
            a2.n_2 stripLocals = $composer.m();
            g2.p_2 stripModifier = g2.a_2.c(undoStripModifier, $composer);
            e3.g_2 stripNodeFactory = e3.h_2.b;
            $composer.e0();
            if ($composer.S) {
                $composer.l(stripNodeFactory);
            } else {
                $composer.n0();
            }
            s1.q_2.F(e3.h_2.f, stripMeasurePolicy, $composer);
            s1.q_2.F(e3.h_2.e, stripLocals, $composer);
            s1.q_2.w($composer, stripHash, e3.h_2.g);
            s1.q_2.B($composer, e3.h_2.h);
            s1.q_2.F(e3.h_2.d, stripModifier, $composer);
            s9.e0_2 languageFlow = Localization.a;
            // Message and button label are both looked up with the row language. The literal
            // "Undo" is the lookup key, so changing it changes which text is found.
            String stripMessage = Localization.o(message, language);
            String undoLabel = Localization.o("Undo", language);
            e9.a_2 onUndo = this.onUndo;
            // Rebuilt only when onUndo, scope, store or dismissible differ. undoState and
            // visibleState are taken from the build that created it and are not compared.
            boolean undoChanged = $composer.g(onUndo) | $composer.i(scope) | $composer.i(store) | $composer.h(dismissible);
            Object undoAction = $composer.Q();
            s1.u0_2 undoState = this.undoState;
            if (undoChanged || undoAction == empty) {
                undoAction = new SettingsAction(onUndo, undoState, visibleState, scope, store, dismissible);
                $composer.k0(undoAction);
            }
            e9.a_2 onDelete = this.onDelete;
            // Only onDelete decides a rebuild. undoState and busyState stay as captured when the
            // instance was first made.
            boolean deleteChanged = $composer.g(onDelete);
            Object deleteAction = $composer.Q();
            if (deleteChanged || deleteAction == empty) {
                deleteAction = new a2.b_2(onDelete, undoState, this.busyState, 12);
                $composer.k0(deleteAction);
            }
            o7.b_2.j(stripMessage, undoLabel, 4000L, null, true, (e9.a_2) undoAction, (e9.a_2) deleteAction, null, $composer, 199686, 272);
            $composer.q(true);
            $composer.q(false);
        } else {
            $composer.b0(-296327119);
            g2.p_2 notesScrollModifier = k2.f_2.c(z0.b_2.s(z0.b_2.o(modifier, 1.0F)));
            Object scrollLambda = $composer.Q();
            s1.z0_2 listState = this.listState;
            // Made once with no input check, so it keeps the listState from the first composition
            // for as long as the slot lives.
            if (scrollLambda == empty) {
                scrollLambda = new ScrollLambda(listState, 1);
                $composer.k0(scrollLambda);
            }
            g2.p_2 notesNestedScroll = c3.y_2.k(notesScrollModifier, (e9.l_2) scrollLambda);
            e9.a_2 onAction = this.onAction;
            String title = this.title;
            // language is compared by its ordinal. swipeState and visibleState are passed in but
            // not compared, so a new holder alone does not rebuild the block.
            boolean semanticsChanged = $composer.g(onAction) | $composer.g(title) | $composer.e(language.ordinal()) | $composer.g(message);
            Object semanticsBlock = $composer.Q();
            s1.u0_2 swipeState = this.swipeState;
            if (semanticsChanged || semanticsBlock == empty) {
                semanticsBlock = new RowSemanticsAction(onAction, title, language, message, swipeState, visibleState);
                $composer.k0(semanticsBlock);
            }
            g2.p_2 cardSwipeModifier = m3.n_2.a(notesNestedScroll, (e9.l_2) semanticsBlock);
            c3.o0_2 boxMeasurePolicy = z0.n_2.d(alignment, false);
            int boxHash = Long.hashCode($composer.T);
            a2.n_2 boxLocals = $composer.m();
            g2.p_2 boxModifier = g2.a_2.c(cardSwipeModifier, $composer);
            e3.g_2 nodeFactory = e3.h_2.b;
            $composer.e0();
            if ($composer.S) {
                $composer.l(nodeFactory);
            } else {
                $composer.n0();
            }
            e3.f_2 setMeasurePolicy = e3.h_2.f;
            s1.q_2.F(setMeasurePolicy, boxMeasurePolicy, $composer);
            e3.f_2 setLocals = e3.h_2.e;
            s1.q_2.F(setLocals, boxLocals, $composer);
            e3.f_2 setHash = e3.h_2.g;
            s1.q_2.w($composer, boxHash, setHash);
            e3.e_2 updateHash = e3.h_2.h;
            s1.q_2.B($composer, updateHash);
            e3.f_2 setModifier = e3.h_2.d;
            s1.q_2.F(setModifier, boxModifier, $composer);
            z0.q_2 rowInstance = z0.q_2.b;
            // This value drives the layout. Below -1.0 the actions are composed behind the paper,
            // and below -4.0 (checked again further down) the row also counts as fully swiped. For
            // example, -2.5 shows the actions only, while -6.0 shows the actions, drops the
            // contrast tap and adds the close overlay.
            float sw = ((Number) store.e()).floatValue();
            HapticEvent selectionTick = HapticEvent.SelectionTick;
            n2.h0_2 rectangle = n2.x_2.b;
            BookPaperScheme palette = this.palette;
            if (sw < -1.0F) {
                // Actions revealed behind the row once it is swiped left
                $composer.b0(1613549749);
                g2.p_2 rowBackgroundModifier = z0.b_2.l(rowInstance.e(modifier, g2.c_2.n), 1.0F);
                z0.j1_2 rowBgMeasurePolicy = z0.i1_2.a(z0.h_2.a, g2.c_2.r, $composer, 0);
                int rowBgHash = Long.hashCode($composer.T);
                a2.n_2 rowBgDensity = $composer.m();
                g2.p_2 rowBgInnerModifier = g2.a_2.c(rowBackgroundModifier, $composer);
                $composer.e0();
                if ($composer.S) {
                    $composer.l(nodeFactory);
                } else {
                    $composer.n0();
                }
                s1.q_2.F(setMeasurePolicy, rowBgMeasurePolicy, $composer);
                s1.q_2.F(setLocals, rowBgDensity, $composer);
                b.d_2.x(rowBgHash, $composer, setHash, $composer, updateHash);
                s1.q_2.F(setModifier, rowBgInnerModifier, $composer);
                // The archive side exists only when onAction is given. With null, an empty group
                // keeps the following siblings in the same place.
                if (onAction != null) {
                    $composer.b0(-1708699432);
                    g2.p_2 pinBackgroundModifier = z0.b_2.l(z0.b_2.P(modifier, 72), 1.0F);
                    g2.p_2 pinTintedModifier = CommonUtils.f(palette, ColorRole.Surface, pinBackgroundModifier, rectangle);
                    boolean archiveChanged = $composer.i(scope) | $composer.i(store) | $composer.h(dismissible) | $composer.g(onAction);
                    Object archiveAction = $composer.Q();
                    if (archiveChanged || archiveAction == empty) {
                        // Rebuilt when scope, store, dismissible or onAction differ. The same four
                        // inputs are checked on the line above.
                        archiveAction = new SwipeRowAction(onAction, scope, store, dismissible, 3);
                        $composer.k0(archiveAction);
                    }
                    g2.p_2 pinTapModifier = o7.b_2.W(pinTintedModifier, false, 0.94F, null, selectionTick, (e9.a_2) archiveAction, 13);
                    z0.u_2 pinRowMeasurePolicy = z0.s_2.a(z0.h_2.k(4, rowCenteringAlignment), actionBoardZone, $composer, 54);
                    int pinRowHash = Long.hashCode($composer.T);
                    a2.n_2 pinRowLocals = $composer.m();
                    g2.p_2 pinRowInnerModifier = g2.a_2.c(pinTapModifier, $composer);
                    $composer.e0();
                    if ($composer.S) {
                        $composer.l(nodeFactory);
                    } else {
                        $composer.n0();
                    }
                    s1.q_2.F(setMeasurePolicy, pinRowMeasurePolicy, $composer);
                    s1.q_2.F(setLocals, pinRowLocals, $composer);
                    b.d_2.x(pinRowHash, $composer, setHash, $composer, updateHash);
                    s1.q_2.F(setModifier, pinRowInnerModifier, $composer);
                    ColorRole ink = ColorRole.Ink;
                    oa.d_2.c0(AppIcon.Archive, null, 17, ink, null, false, $composer, 200070, 18);
                    a.a_2.w(title, AppTextStyle.p.h(500), null, ink, null, 1, 0, 0, null, false, null, $composer, 199680, 2004);
                    $composer.q(true);
                } else {
                    $composer.b0(-1719198853);
                }
                $composer.q(false);
                // The delete side is always composed once past -1.0, unlike the archive side,
                // which depends on onAction.
                g2.p_2 rollbackContainerModifier = u0.m_2.f(z0.b_2.l(z0.b_2.P(modifier, 72), 1.0F), palette.c(), rectangle);
                Object deleteTapAction = $composer.Q();
                // Made once with no input check, so the first swipeState and visibleState stay
                // captured.
                if (deleteTapAction == empty) {
                    deleteTapAction = new StatePairAction(swipeState, visibleState, 2);
                    $composer.k0(deleteTapAction);
                }
                g2.p_2 rollbackTapModifier = o7.b_2.W(rollbackContainerModifier, false, 0.94F, null, HapticEvent.SwipeDeleteThreshold, (e9.a_2) deleteTapAction, 13);
                z0.u_2 rollbackRowMeasurePolicy = z0.s_2.a(z0.h_2.k(4, rowCenteringAlignment), actionBoardZone, $composer, 54);
                int rollbackRowHash = Long.hashCode($composer.T);
                a2.n_2 rollbackRowLocals = $composer.m();
                g2.p_2 rollbackRowInnerModifier = g2.a_2.c(rollbackTapModifier, $composer);
                $composer.e0();
                if ($composer.S) {
                    $composer.l(nodeFactory);
                } else {
                    $composer.n0();
                }
                s1.q_2.F(setMeasurePolicy, rollbackRowMeasurePolicy, $composer);
                s1.q_2.F(setLocals, rollbackRowLocals, $composer);
                b.d_2.x(rollbackRowHash, $composer, setHash, $composer, updateHash);
                s1.q_2.F(setModifier, rollbackRowInnerModifier, $composer);
                long paper = n2.s_2.d;
                oa.d_2.c0(AppIcon.Trash, null, 17, null, new n2.s_2(paper), false, $composer, 221574, 10);
                a.a_2.w(message, AppTextStyle.p.h(500), null, null, new n2.s_2(paper), 1, 0, 0, null, false, null, $composer, 221184, 1996);
                CommonUtils.x($composer, true, true, false);
            } else {
                $composer.b0(1603246620);
                $composer.q(false);
            }
            // Read from store again here, not taken from the earlier local. The -4.0 limit is
            // stricter than the -1.0 used for revealing actions.
            boolean dismissing2 = ((Number) store.e()).floatValue() < -4.0F;
            g2.p_2 paperModifier = z0.b_2.o(modifier, 1.0F);
            boolean storeChanged = $composer.i(store);
            Object offsetLambda = $composer.Q();
            if (storeChanged || offsetLambda == empty) {
                offsetLambda = new ScaleLambda(store, 0);
                $composer.k0(offsetLambda);
            }
            g2.p_2 scaledPaperModifier = z0.b_2.A(paperModifier, (e9.l_2) offsetLambda);
            g2.p_2 tintedPaperModifier = CommonUtils.f(palette, ColorRole.Paper, scaledPaperModifier, rectangle);
            g2.p_2 clickablePaperModifier;
            // The paper is tappable only with increased contrast and while not past -4.0.
            // Otherwise the plain modifier is used and no click is attached.
            if (this.increasedContrast && !dismissing2) {
                $composer.b0(1617009473);
                Object resetAction = $composer.Q();
                // Made once, with the same captured state holders as the delete tap but mode 3
                // instead of 2.
                if (resetAction == empty) {
                    resetAction = new StatePairAction(swipeState, visibleState, 3);
                    $composer.k0(resetAction);
                }
                clickablePaperModifier = o7.b_2.X(modifier, false, (e9.a_2) resetAction, 3);
                $composer.q(false);
            } else {
                $composer.b0(1617135860);
                $composer.q(false);
                clickablePaperModifier = modifier;
            }
            g2.p_2 clickableTintedPaperModifier = tintedPaperModifier.d(clickablePaperModifier);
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
            b4.c_2 density = this.density;
            View view = this.view;
            // The handler object is rebuilt when any of these nine inputs differ. listState and
            // swipeState are captured from the build that made it and are not compared.
            boolean handlerChanged = $composer.d(swipeLimitPx) | $composer.g(density) | $composer.d(maxOffsetPx) | $composer.d(velocityLimit) | $composer.i(store) | $composer.d(minOffsetPx) | $composer.i(scope) | $composer.h(dismissible) | $composer.i(view);
            Object pointerHandler = $composer.Q();
            if (handlerChanged || pointerHandler == empty) {
                pointerHandler = new PointerLambda(swipeLimitPx, density, maxOffsetPx, velocityLimit, store, minOffsetPx, listState, swipeState, scope, dismissible, view);
                $composer.k0(pointerHandler);
            }
            PointerInputEventHandler pinSwipeHandler = (PointerInputEventHandler) pointerHandler;
            z2.k_2 dragPredicate = z2.f0_2.a;
            g2.p_2 interactiveBoardModifier = clickableTintedPaperModifier.d(new z2.e0_2(null, null, swipeKeys, pinSwipeHandler, 3));
            c3.o0_2 boardMeasurePolicy = z0.n_2.d(alignment, false);
            int boardHash = Long.hashCode($composer.T);
            a2.n_2 boardLocals = $composer.m();
            g2.p_2 boardModifier = g2.a_2.c(interactiveBoardModifier, $composer);
            $composer.e0();
            if ($composer.S) {
                $composer.l(nodeFactory);
            } else {
                $composer.n0();
            }
            s1.q_2.F(setMeasurePolicy, boardMeasurePolicy, $composer);
            s1.q_2.F(setLocals, boardLocals, $composer);
            b.d_2.x(boardHash, $composer, setHash, $composer, updateHash);
            s1.q_2.F(setModifier, boardModifier, $composer);
            g2.p_2 boardColumnModifier = z0.b_2.o(modifier, 1.0F);
            z0.j1_2 headerColumnMeasurePolicy = z0.i1_2.a(z0.h_2.a, rowCenteringAlignment, $composer, 48);
            int headerHash = Long.hashCode($composer.T);
            a2.n_2 headerLocals = $composer.m();
            g2.p_2 headerColumnModifier = g2.a_2.c(boardColumnModifier, $composer);
            $composer.e0();
            if ($composer.S) {
                $composer.l(nodeFactory);
            } else {
                $composer.n0();
            }
            s1.q_2.F(setMeasurePolicy, headerColumnMeasurePolicy, $composer);
            s1.q_2.F(setLocals, headerLocals, $composer);
            b.d_2.x(headerHash, $composer, setHash, $composer, updateHash);
            s1.q_2.F(setModifier, headerColumnModifier, $composer);
            // The condition is constant and never true, so the message is never raised. A weight
            // of zero or less would reach this call if the literal changed.
            if (!(1.0F > 0.0)) {
                a1.a_2.a("invalid weight; must be greater than zero");
            }
            // The same 1.0 weight literal as the check above. Keep both in step.
            z0.x0_2 weightModifier = new z0.x0_2(1.0F, true);
            c3.o0_2 contentMeasurePolicy = z0.n_2.d(g2.c_2.l, false);
            int contentHash = Long.hashCode($composer.T);
            a2.n_2 contentLocals = $composer.m();
            g2.p_2 contentModifier = g2.a_2.c(weightModifier, $composer);
            $composer.e0();
            if ($composer.S) {
                $composer.l(nodeFactory);
            } else {
                $composer.n0();
            }
            s1.q_2.F(setMeasurePolicy, contentMeasurePolicy, $composer);
            s1.q_2.F(setLocals, contentLocals, $composer);
            b.d_2.x(contentHash, $composer, setHash, $composer, updateHash);
            s1.q_2.F(setModifier, contentModifier, $composer);
            // The caller's content is placed inside the box that carries the weight, ahead of the
            // optional more button.
            this.content.invoke($composer, 0);
            $composer.q(true);
            // The more button is composed only when enabled. Otherwise an empty group stands in
            // its place so the group structure stays aligned.
            if (this.enabled) {
                $composer.b0(-1221651873);
                g2.p_2 dragButtonModifier = k2.f_2.b(z0.b_2.J(modifier, 34), f1.e_2.a);
                // Rebuilt when store, minOffsetPx, scope or dismissible differ. These are the same
                // values MoreButtonAction receives.
                boolean moreChanged = $composer.i(store) | $composer.d(minOffsetPx) | $composer.i(scope) | $composer.h(dismissible);
                Object moreAction = $composer.Q();
                if (moreChanged || moreAction == empty) {
                    moreAction = new MoreButtonAction(store, minOffsetPx, scope, dismissible);
                    $composer.k0(moreAction);
                }
                g2.p_2 dragModifier = o7.b_2.W(dragButtonModifier, false, 0.9F, null, selectionTick, (e9.a_2) moreAction, 13);
                c3.o0_2 dragButtonMeasurePolicy = z0.n_2.d(g2.c_2.m, false);
                int dragButtonHash = Long.hashCode($composer.T);
                a2.n_2 dragButtonLocals = $composer.m();
                g2.p_2 dragButtonInnerModifier = g2.a_2.c(dragModifier, $composer);
                $composer.e0();
                if ($composer.S) {
                    $composer.l(nodeFactory);
                } else {
                    $composer.n0();
                }
                s1.q_2.F(setMeasurePolicy, dragButtonMeasurePolicy, $composer);
                s1.q_2.F(setLocals, dragButtonLocals, $composer);
                b.d_2.x(dragButtonHash, $composer, setHash, $composer, updateHash);
                s1.q_2.F(setModifier, dragButtonInnerModifier, $composer);
                g2.p_2 dragIconModifier = k2.f_2.a(modifier, 0.65F);
                oa.d_2.c0(AppIcon.MoreHoriz, dragIconModifier, 16, ColorRole.Faint, null, false, $composer, 200118, 16);
                $composer.q(true);
            } else {
                $composer.b0(-1239582490);
            }
            $composer.q(false);
            $composer.q(true);
            // The overlay exists only past -4.0. Tapping it runs the close handler built from
            // scope, store and dismissible.
            if (dismissing2) {
                // Overlay that closes the fully swiped row on tap
                $composer.b0(-324612613);
                g2.p_2 overlayModifier = rowInstance.h();
                Object interactionSource = $composer.Q();
                // An interaction source already held in the slot is reused. A new one is requested
                // only when the slot holds the empty marker.
                x0.g_2 indicationSource = (x0.g_2) (interactionSource == empty ? b.d_2.w($composer) : interactionSource);
                RowIndication indication = RowIndication.b;
                boolean closeChanged = $composer.i(scope) | $composer.i(store) | $composer.h(dismissible);
                Object closeAction = $composer.Q();
                if (closeChanged || closeAction == empty) {
                    closeAction = new ActionHandler(scope, store, dismissible, 2);
                    $composer.k0(closeAction);
                }
                z0.n_2.a(u0.m_2.j(overlayModifier, indicationSource, indication, false, null, (e9.a_2) closeAction, 28), $composer, 0);
            } else {
                $composer.b0(-343839774);
            }
            $composer.q(false);
            CommonUtils.x($composer, true, true, false);
        }
        return q8.w_2.a;
    }
}
