package app.agent;

import android.view.View;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import app.actions2.ActionHandler;
import app.dispatch.ComposeHelpers;
import app.office.AgentLinkSheet;
import app.paint.BookPaperScheme;
import app.paint.PaperType;
import app.paint.TextStyle;
import app.paint.UiEvent;
import app.press.PressModifiers;
import app.ui.compose.TaskHandler;

/**
 * Composable body for a card over a dimming scrim: a title, an optional subtitle, then a row
 * holding a cancel button and a confirm button. All inputs are captured in the constructor and
 * read again on every invocation.
 */
public final class FileItemContent implements e9.p_2 {
    public final boolean isActive;
    public final View anchorView;
    public final BookPaperScheme theme;
    public final s0.c_2 scrimAlpha;
    public final e9.a_2 onDismiss;
    public final f1.d_2 shape;
    public final String title;
    public final boolean isChecked;
    public final String subtitle;
    public final boolean isEnabled;
    public final e9.a_2 onLongClick;
    public final String caption;
    public final String footer;

    public FileItemContent(BookPaperScheme theme, s0.c_2 scrimAlpha, e9.a_2 onDismiss, f1.d_2 shape, String title, boolean isChecked, String subtitle, boolean isEnabled, boolean isActive, View anchorView, e9.a_2 onLongClick, String caption, String footer) {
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
        s1.p_2 composer = (s1.p_2) composerArg;
        int changed = (Integer) changedArg;
        // When shouldRun is false the whole body is skipped and only composer.W() runs. The method
        // returns unit on both paths.
        boolean shouldRun = composer.T(changed & 1, (changed & 3) != 2);
        q8.w_2 unit = q8.w_2.a;
        if (shouldRun) {
            z0.z_2 fillMaxSize = z0.b_2.e;
            BookPaperScheme theme = this.theme;
            boolean isDark = theme.isDark;
            PaperType scrimType = PaperType.Scrim;
            long scrimColor = theme.paletteFor(scrimType).color();
            float scrimMaxAlpha = (float) theme.paletteFor(scrimType).alpha;
            s0.c_2 scrimAlpha = this.scrimAlpha;
            // The scrim's alpha is the current value of scrimAlpha scaled by the palette's own
            // Scrim alpha. For example, a value of 0.5 with a palette alpha of 0.6 draws the scrim
            // at 0.3.
            long scrim = n2.s_2.c(scrimColor, ((Number) scrimAlpha.e()).floatValue() * scrimMaxAlpha);
            n2.h0_2 rectangle = n2.x_2.b;
            g2.p_2 scrimModifier = u0.m_2.f(fillMaxSize, scrim, rectangle);
            e9.a_2 onDismiss = this.onDismiss;
            boolean dismissChanged = composer.g(onDismiss);
            Object dismissHandler = composer.Q();
            s1.e_2 empty = s1.l_2.a;
            // The handler is rebuilt when onDismiss changed or the slot still holds the empty
            // marker. This keeps scrim taps calling the latest callback.
            if (dismissChanged || dismissHandler == empty) {
                dismissHandler = new TaskHandler(onDismiss, 1);
                composer.k0(dismissHandler);
            }
            // Tapping the scrim outside the card dismisses.
            g2.p_2 rootModifier = z0.b_2.F(z2.f0_2.a(scrimModifier, unit, (PointerInputEventHandler) dismissHandler), 26, 0.0F, 2);
            g2.h_2 center = g2.c_2.m;
            c3.o0_2 rootPolicy = z0.n_2.d(center, false);
            int rootHash = Long.hashCode(composer.T);
            a2.n_2 rootLocals = composer.m();
            g2.p_2 rootMaterialized = g2.a_2.c(rootModifier, composer);
            e3.g_2 nodeConstructor = e3.h_2.b;
            // Five nodes are opened this way in this method: root, column, row, cancel and
            // confirm. They are closed by the five composer.q(true) calls, innermost first. Adding
            // or removing a node means changing both the opening and the closing side.
            composer.e0();
            if (composer.S) {
                composer.l(nodeConstructor);
            } else {
                composer.n0();
            }
            e3.f_2 setMeasurePolicy = e3.h_2.f;
            s1.q_2.F(setMeasurePolicy, rootPolicy, composer);
            e3.f_2 setLocals = e3.h_2.e;
            s1.q_2.F(setLocals, rootLocals, composer);
            Integer rootHashValue = rootHash;
            e3.f_2 setKeyHash = e3.h_2.g;
            s1.q_2.w(composer, rootHashValue, setKeyHash);
            e3.e_2 applyKeyHash = e3.h_2.h;
            s1.q_2.B(composer, applyKeyHash);
            e3.f_2 setModifier = e3.h_2.d;
            s1.q_2.F(setModifier, rootMaterialized, composer);
            g2.m_2 modifier = g2.m_2.a;
            g2.p_2 cardWidth = z0.b_2.R(z0.b_2.o(modifier, 1.0F), 0.0F, 320, 1);
            // ScaleLambda captures scrimAlpha, so the card's scale follows the same value as the
            // scrim. It is rebuilt whenever that value object changes.
            boolean alphaChanged = composer.i(scrimAlpha);
            Object scaleBlock = composer.Q();
            if (alphaChanged || scaleBlock == empty) {
                scaleBlock = new ScaleLambda(scrimAlpha, 1);
                composer.k0(scaleBlock);
            }
            g2.p_2 scaledCard = n2.x_2.m(cardWidth, (e9.l_2) scaleBlock);
            float padding = 20;
            long black = n2.s_2.b;
            // Shadows are stronger on a dark theme: 0.55 and 0.6 alpha there, against 0.16 and
            // 0.18 on a light theme.
            long ambientShadow = n2.s_2.c(black, isDark ? 0.55F : 0.16F);
            long spotShadow = n2.s_2.c(black, isDark ? 0.6F : 0.18F);
            f1.d_2 shape = this.shape;
            g2.p_2 sheet = u0.m_2.f(k2.f_2.b(k2.f_2.h(scaledCard, padding, shape, false, ambientShadow, spotShadow), shape), theme.getSheetColor(), rectangle);
            g2.p_2 border;
            // Only a dark theme gets the 0.5 border in the theme's border color. On a light theme
            // the plain modifier is used, so no border is drawn.
            if (isDark) {
                border = u0.m_2.h(modifier, (float) 0.5, theme.getBorderColor(), shape);
            } else {
                border = modifier;
            }
            g2.p_2 bordered = sheet.d(border);
            Object tapHandler = composer.Q();
            // TapHandler is a single shared instance, so it is stored once and never replaced.
            if (tapHandler == empty) {
                tapHandler = TapHandler.INSTANCE;
                composer.k0(tapHandler);
            }
            // Taps on the card itself are consumed so they don't reach the scrim.
            g2.p_2 columnModifier = z0.b_2.G(z2.f0_2.a(bordered, unit, (PointerInputEventHandler) tapHandler), padding, 22, padding, 18);
            z0.u_2 columnPolicy = z0.s_2.a(z0.h_2.c, g2.c_2.u, composer, 0);
            int columnHash = Long.hashCode(composer.T);
            a2.n_2 columnLocals = composer.m();
            g2.p_2 columnMaterialized = g2.a_2.c(columnModifier, composer);
            composer.e0();
            if (composer.S) {
                composer.l(nodeConstructor);
            } else {
                composer.n0();
            }
            s1.q_2.F(setMeasurePolicy, columnPolicy, composer);
            s1.q_2.F(setLocals, columnLocals, composer);
            ComposeHelpers.setCompositeKeyHash(columnHash, composer, setKeyHash, composer, applyKeyHash);
            s1.q_2.F(setModifier, columnMaterialized, composer);
            TextStyle titleStyle = TextStyle.headline.withWeight(500);
            String title = this.title;
            PaperType ink = PaperType.Ink;
            // The title passes isChecked in this argument position, and the subtitle below passes
            // isEnabled in the same position.
            AgentLinkSheet.drawTextLabel(title, titleStyle, null, ink, null, 0, 0, 0, null, isChecked, null, composer, 3072, 1524);
            String subtitle = this.subtitle;
            // The spacer of 7 and the subtitle are emitted only when m9.n_2.v0(subtitle) is false.
            // Each branch opens a group under a different key, and the following composer.q(false)
            // closes whichever one was opened.
            if (!m9.n_2.v0(subtitle)) {
                composer.b0(-692166995);
                z0.b_2.e(z0.b_2.t(modifier, 7), composer);
                AgentLinkSheet.drawTextLabel(subtitle, TextStyle.body, null, PaperType.Ink2, null, 0, 0, 0, null, isEnabled, null, composer, 3072, 1524);
            } else {
                composer.b0(-711874191);
            }
            composer.q(false);
            g2.p_2 rowModifier = ComposeHelpers.insetBy(modifier, padding, composer, modifier, 1.0F);
            // The buttons sit in a row spaced 10 apart, and each has weight 1, so both get equal
            // width.
            z0.j1_2 rowPolicy = z0.i1_2.a(z0.h_2.i(10), g2.c_2.r, composer, 6);
            int rowHash = Long.hashCode(composer.T);
            a2.n_2 rowLocals = composer.m();
            g2.p_2 rowMaterialized = g2.a_2.c(rowModifier, composer);
            composer.e0();
            if (composer.S) {
                composer.l(nodeConstructor);
            } else {
                composer.n0();
            }
            s1.q_2.F(setMeasurePolicy, rowPolicy, composer);
            s1.q_2.F(setLocals, rowLocals, composer);
            ComposeHelpers.setCompositeKeyHash(rowHash, composer, setKeyHash, composer, applyKeyHash);
            s1.q_2.F(setModifier, rowMaterialized, composer);
            g2.p_2 cancelWeight = z0.k1_2.a(1.0F);
            float buttonHeight = 42;
            g2.p_2 cancelSize = z0.b_2.t(cancelWeight, buttonHeight);
            f1.d_2 pill = f1.e_2.a;
            g2.p_2 cancelClip = k2.f_2.b(cancelSize, pill);
            // Cancel invokes onDismiss directly, the same callback as a tap on the scrim. Unlike
            // confirm, it also emits UiEvent.SelectionTick.
            g2.p_2 cancelModifier = PressModifiers.scaleClickable(ComposeHelpers.paletteBackground(theme, PaperType.Surface, cancelClip, rectangle), false, 0.96F, null, UiEvent.SelectionTick, onDismiss,
                    13);
            c3.o0_2 cancelPolicy = z0.n_2.d(center, false);
            int cancelHash = Long.hashCode(composer.T);
            a2.n_2 cancelLocals = composer.m();
            g2.p_2 cancelMaterialized = g2.a_2.c(cancelModifier, composer);
            composer.e0();
            if (composer.S) {
                composer.l(nodeConstructor);
            } else {
                composer.n0();
            }
            s1.q_2.F(setMeasurePolicy, cancelPolicy, composer);
            s1.q_2.F(setLocals, cancelLocals, composer);
            ComposeHelpers.setCompositeKeyHash(cancelHash, composer, setKeyHash, composer, applyKeyHash);
            s1.q_2.F(setModifier, cancelMaterialized, composer);
            TextStyle body = TextStyle.body;
            TextStyle cancelStyle = body.withWeight(500);
            AgentLinkSheet.drawTextLabel(caption, cancelStyle, null, ink, null, 1, 0, 0, null, false, null, composer, 199680, 2004);
            composer.q(true);
            boolean isActive = this.isActive;
            long confirmColor;
            // An active confirm button uses the accent color with n2.s_2.d text. An inactive one
            // is drawn in Ink with Paper-colored text.
            if (isActive) {
                confirmColor = theme.getAccentColor();
            } else {
                confirmColor = theme.paletteFor(ink).color();
            }
            long confirmTextColor = isActive ? n2.s_2.d : theme.paletteFor(PaperType.Paper).color();
            g2.p_2 confirmBackground = u0.m_2.f(k2.f_2.b(z0.b_2.t(z0.k1_2.a(1.0F), buttonHeight), pill), confirmColor, rectangle);
            View anchorView = this.anchorView;
            // The non-short-circuit | makes every change check run on each pass. Switching to ||
            // would skip the later checks once an earlier one is true.
            boolean anchorChanged = composer.i(anchorView) | composer.h(isActive);
            e9.a_2 onLongClick = this.onLongClick;
            boolean handlerChanged = anchorChanged | composer.g(onLongClick);
            Object confirmHandler = composer.Q();
            if (handlerChanged || confirmHandler == empty) {
                // The confirm handler receives anchorView, isActive and onLongClick, and it is
                // rebuilt when any of them changes.
                confirmHandler = new ActionHandler(anchorView, isActive, onLongClick);
                composer.k0(confirmHandler);
            }
            g2.p_2 confirmModifier = PressModifiers.scaleClickable(confirmBackground, false, 0.96F, null, null, (e9.a_2) confirmHandler, 29);
            c3.o0_2 confirmPolicy = z0.n_2.d(center, false);
            int confirmHash = Long.hashCode(composer.T);
            a2.n_2 confirmLocals = composer.m();
            g2.p_2 confirmMaterialized = g2.a_2.c(confirmModifier, composer);
            composer.e0();
            if (composer.S) {
                composer.l(nodeConstructor);
            } else {
                composer.n0();
            }
            s1.q_2.F(setMeasurePolicy, confirmPolicy, composer);
            s1.q_2.F(setLocals, confirmLocals, composer);
            ComposeHelpers.setCompositeKeyHash(confirmHash, composer, setKeyHash, composer, applyKeyHash);
            s1.q_2.F(setModifier, confirmMaterialized, composer);
            TextStyle confirmStyle = body.withWeight(500);
            n2.s_2 textColor = new n2.s_2(confirmTextColor);
            AgentLinkSheet.drawTextLabel(footer, confirmStyle, null, null, textColor, 1, 0, 0, null, false, null, composer, 196608, 1996);
            composer.q(true);
            composer.q(true);
            composer.q(true);
            composer.q(true);
            return unit;
        }
        composer.W();
        return unit;
    }
}
