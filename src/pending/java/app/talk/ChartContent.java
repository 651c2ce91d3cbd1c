package app.talk;

import app.dispatch.ActionLambda;
import app.office.AgentLinkSheet;
import app.paint.BookPaperScheme;
import app.paint.PaperTextStyle;
import app.paint.PaperType;
import app.ui.ViewCleanupLambda;
import java.util.Iterator;
import java.util.List;

/**
 * Draws one bordered box and label per TalkMark over the view, then a bottom fade in the paper
 * colour, a hint line, a tap target that runs backAction, and an optional dim layer, which is
 * emitted last.
 */
public final class ChartContent implements e9.q_2 {
    public final b4.c_2 density;
    public final CameraController camera;
    public final e9.a_2 action;
    public final e9.l_2 onPress;
    public final List items;
    public final BookPaperScheme colors;
    public final e9.a_2 backAction;
    public final float dimAlpha;
    public final float frameWidth;
    public final float frameHeight;

    public ChartContent(b4.c_2 density, CameraController cameraController, e9.a_2 action, e9.l_2 onPress, List itemList, BookPaperScheme colors, e9.a_2 backAction, float dimAlpha, float frameWidth, float frameHeight) {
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
    public final Object d(Object owner, Object composerArg, Object changedArg) {
        z0.r_2 scope = (z0.r_2) owner;
        s1.p_2 composer = (s1.p_2) composerArg;
        int changed = (Integer) changedArg;
        z0.q_2 boxScope = z0.q_2.b;
        // When the bits under mask 6 are clear, they are filled with 4 or 2 from the check on
        // scope. The test below then compares mask 0x13 with 18.
        if ((changed & 6) == 0) {
            changed |= composer.g(scope) ? 4 : 2;
        }
        if (composer.T(changed & 1, (changed & 0x13) != 18)) {
            b4.c_2 density = this.density;
            float fB0 = density.b0(scope.b());
            float fB02 = density.b0(scope.a());
            CameraController camera = this.camera;
            boolean invalid = composer.i(camera);
            e9.a_2 action = this.action;
            invalid = invalid | composer.g(action);
            e9.l_2 onPress = this.onPress;
            invalid = invalid | composer.g(onPress);
            Object factory = composer.Q();
            s1.e_2 empty = s1.l_2.a;
            // The ActionLambda is rebuilt only when camera, action or onPress was flagged or the
            // read value is the empty marker. Otherwise the stored one is reused.
            if (invalid || factory == empty) {
                factory = new ActionLambda(camera, action, onPress);
                composer.k0(factory);
            }
            e4.m_2.b((e9.l_2) factory, z0.b_2.e, null, composer, 48, 4);
            // Opened here and closed by the q(false) after the loop, so every mark is emitted
            // between the two.
            composer.b0(236407841);
            Iterator iterator = items.iterator();
            g2.m_2 modifier;
            n2.h0_2 shape;
            while (true) {
                boolean hasNext = iterator.hasNext();
                shape = n2.x_2.b;
                modifier = g2.m_2.a;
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
                // Both frame sizes must be positive, or the box is stretched straight onto the
                // view. Box fields act as fractions of the frame, with fB0 and fB02 as view width
                // and height. Example: a 400x800 view and a 480x640 frame give scale max(0.83,
                // 1.25) = 1.25. That makes a 600x800 frame shifted 100 left, so left 0.5 lands at
                // 200.
                if (!(frameWidth <= 0.0F) && !((frameHeight = this.frameHeight) <= 0.0F)) {
                    // Scale the frame so it covers the view, centered, and map the box into it.
                    float scale = Math.max(fB0 / frameWidth, fB02 / frameHeight);
                    float scaledWidth = frameWidth * scale;
                    float scaledHeight = frameHeight * scale;
                    rect = new NormRect(left * scaledWidth + (fB0 - scaledWidth) / 2.0F, top * scaledHeight + (fB02 - scaledHeight) / 2.0F, width2 * scaledWidth, height * scaledHeight);
                } else {
                    rect = new NormRect(left * fB0, top * fB02, width2 * fB0, height * fB02);
                }
                int x = g9.a_2.v(rect.left);
                float rectTop = rect.top;
                int y = g9.a_2.v(rectTop);
                float rectWidth = rect.width;
                // Width and height are raised to at least 24 after mapping, so a box 10 wide still
                // draws 24 wide.
                float minHeight = 24.0F;
                if (rectWidth < 24.0F) {
                    rectWidth = 24.0F;
                }
                float widthDp = density.R(rectWidth);
                float rectHeight = rect.height;
                if (!(rectHeight < 24.0F)) {
                    minHeight = rectHeight;
                }
                float heightDp = density.R(minHeight);
                // Uses the mapped top before any clamping, and decides where the label goes.
                boolean nearTop = rectTop <= density.b0(26);
                boolean moved = composer.e(x) | composer.e(y);
                Object offset = composer.Q();
                // Keyed on the int x and y, so a move that leaves both unchanged reuses the stored
                // MarkOffset.
                if (moved || offset == empty) {
                    offset = new MarkOffset(x, y);
                    composer.k0(offset);
                }
                g2.p_2 markModifier = z0.b_2.K(z0.b_2.A(modifier, (e9.l_2) offset), widthDp, heightDp);
                long markColor = n2.s_2.d;
                // Shared by the border corner and the label offset. The border reads 4 before the
                // label code may change it to -24, so moving that change up would alter the
                // border.
                float edge = 4;
                g2.p_2 bordered = u0.m_2.h(markModifier, 1.5F, markColor, f1.e_2.a(edge));
                g2.h_2 alignment = g2.c_2.i;
                c3.o0_2 measurePolicy = z0.n_2.d(alignment, false);
                int keyHash = Long.hashCode(composer.T);
                a2.n_2 locals = composer.m();
                g2.p_2 materialized = g2.a_2.c(bordered, composer);
                e3.g_2 constructor = e3.h_2.b;
                composer.e0();
                if (composer.S) {
                    composer.l(constructor);
                } else {
                    composer.n0();
                }
                e3.f_2 setPolicy = e3.h_2.f;
                s1.q_2.F(setPolicy, measurePolicy, composer);
                e3.f_2 setLocals = e3.h_2.e;
                s1.q_2.F(setLocals, locals, composer);
                e3.f_2 setKeyHash = e3.h_2.g;
                s1.q_2.w(composer, keyHash, setKeyHash);
                e3.e_2 reuse = e3.h_2.h;
                s1.q_2.B(composer, reuse);
                e3.f_2 setModifier = e3.h_2.d;
                s1.q_2.F(setModifier, materialized, composer);
                // Near the top the label goes inside the box, otherwise above it.
                if (!nearTop) {
                    edge = -24;
                }
                g2.p_2 labelOffset = z0.b_2.C(modifier, 0.0F, edge, 1);
                float labelCorner = 3;
                g2.p_2 labelModifier = z0.b_2.E(u0.m_2.f(k2.f_2.b(labelOffset, f1.e_2.a(labelCorner)), n2.s_2.c(n2.s_2.b, 0.82F), shape), 6, labelCorner);
                c3.o0_2 labelPolicy = z0.n_2.d(alignment, false);
                int labelKeyHash = Long.hashCode(composer.T);
                a2.n_2 labelLocals = composer.m();
                g2.p_2 labelMaterialized = g2.a_2.c(labelModifier, composer);
                composer.e0();
                if (composer.S) {
                    composer.l(constructor);
                } else {
                    composer.n0();
                }
                s1.q_2.F(setPolicy, labelPolicy, composer);
                s1.q_2.F(setLocals, labelLocals, composer);
                s1.q_2.w(composer, labelKeyHash, setKeyHash);
                s1.q_2.B(composer, reuse);
                s1.q_2.F(setModifier, labelMaterialized, composer);
                g1.v_2.b(next.label, null,
                        new p3.n0_2(markColor, r6.f_2.U(4294967296L, 12.0F), null, null, null, 0L, 0, 0L, 16777212), null, 0,
                        false, 1, 0, composer, 1572864, 954);
                // These pair with the two e0 calls above, label first, then the box.
                composer.q(true);
                composer.q(true);
            }
            composer.q(false);
            g2.h_2 bottomAlignment = g2.c_2.p;
            g2.p_2 modifier3 = z0.b_2.t(z0.b_2.o(boxScope.e(modifier, bottomAlignment), 1.0F), 90);
            n2.s_2[] stops = new n2.s_2[2];
            BookPaperScheme colors = this.colors;
            PaperType paper = PaperType.Paper;
            long clear = n2.s_2.c(colors.forType(paper).color(), 0.0F);
            stops[0] = new n2.s_2(clear);
            long solid = colors.forType(paper).color();
            stops[1] = new n2.s_2(solid);
            // The stops run from the paper colour at alpha 0 to the same colour opaque, so marks
            // fade into the paper across the strip.
            z0.n_2.a(u0.m_2.e(modifier3, n2.n_2.n(com.google.android.gms.internal.auth.p0_2.U(stops))), composer, 0);
            AgentLinkSheet.drawTextLabel("Tap to show it this", PaperTextStyle.hint, z0.b_2.H(boxScope.e(modifier, bottomAlignment), 0.0F, 0.0F, 0.0F, 10, 7), PaperType.Faint, null,
                    0, 0, 0, null, false, null, composer, 3126, 2032);
            g2.p_2 modifier4 = u0.m_2.f(k2.f_2.b(z0.b_2.J(z0.b_2.H(boxScope.e(modifier, g2.c_2.k), 0.0F, 74, 18, 0.0F, 9), 40), f1.e_2.a),
                    n2.s_2.c(n2.s_2.b, 0.28F), shape);
            g2.p_2 clickable = u0.m_2.k(15, this.backAction, modifier4, null, false);
            Object semantics = composer.Q();
            // Built once with no inputs, so unlike the other stored values it is never rebuilt.
            if (semantics == empty) {
                semantics = new ViewCleanupLambda(3);
                composer.k0(semantics);
            }
            g2.p_2 buttonModifier = m3.n_2.a(clickable, (e9.l_2) semantics);
            c3.o0_2 buttonPolicy = z0.n_2.d(g2.c_2.m, false);
            int buttonKeyHash = Long.hashCode(composer.T);
            a2.n_2 buttonLocals = composer.m();
            g2.p_2 buttonMaterialized = g2.a_2.c(buttonModifier, composer);
            e3.g_2 buttonConstructor = e3.h_2.b;
            composer.e0();
            if (composer.S) {
                composer.l(buttonConstructor);
            } else {
                composer.n0();
            }
            s1.q_2.F(e3.h_2.f, buttonPolicy, composer);
            s1.q_2.F(e3.h_2.e, buttonLocals, composer);
            s1.q_2.w(composer, buttonKeyHash, e3.h_2.g);
            s1.q_2.B(composer, e3.h_2.h);
            s1.q_2.F(e3.h_2.d, buttonMaterialized, composer);
            long iconColor;
            g1.v_2.b("\u21c4", null,
                    new p3.n0_2(iconColor = n2.s_2.d, r6.f_2.U(4294967296L, 16.0F), null, null, null, 0L, 0, 0L, 16777212),
                    null, 0, false, 0, 0, composer, 6, 1018);
            composer.q(true);
            float dimAlpha = this.dimAlpha;
            // Only a positive dimAlpha adds the layer. Both branches call b0 with distinct keys,
            // so the single q(false) closes either one.
            if (dimAlpha > 0.0F) {
                composer.b0(-1258238453);
                z0.n_2.a(u0.m_2.f(z0.b_2.e, n2.s_2.c(iconColor, dimAlpha), shape), composer, 0);
            } else {
                composer.b0(-1300211709);
            }
            composer.q(false);
        } else {
            composer.W();
        }
        return q8.w_2.a;
    }
}
