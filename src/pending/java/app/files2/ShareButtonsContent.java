package app.files2;

import app.compose.widget.ComposeHelpers;
import app.paint.ButtonVariant;

/**
 * Emits a row with 8 units of spacing: an "Open in…" button calling onOpen, then a "Share" button
 * calling onShare.
 */
public final class ShareButtonsContent implements e9.p_2 {
    public final int mode;
    public final e9.a_2 $onOpen;
    public final e9.a_2 $onShare;

    public ShareButtonsContent(e9.a_2 onOpen, e9.a_2 onShare, int mode) {
        this.mode = mode;
        this.$onOpen = onOpen;
        this.$onShare = onShare;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Mode 0 and every other mode emit the same row with the same callbacks.
        switch (this.mode) {
            case 0:
                {
                    s1.p_2 composer = (s1.p_2) obj;
                    int intValue = (Integer) obj2;
                    // The low bits of the second argument decide T. When T returns false, the row
                    // is not emitted and W is called instead.
                    if (composer.T(intValue & 1, (intValue & 3) != 2)) {
                        z0.j1_2 a = z0.i1_2.a(z0.h_2.i(8), g2.c_2.r, composer, 6);
                        int hashCode = Long.hashCode(composer.T);
                        a2.n_2 m = composer.m();
                        g2.p_2 composedModifier = g2.a_2.c(g2.m_2.a, composer);
                        e3.i_2.a.getClass();
                        e3.g_2 nodeConstructor = e3.h_2.b;
                        composer.e0();
                        if (composer.S) {
                            composer.l(nodeConstructor);
                        } else {
                            composer.n0();
                        }
                        s1.q_2.F(e3.h_2.f, a, composer);
                        s1.q_2.F(e3.h_2.e, m, composer);
                        s1.q_2.w(composer, hashCode, e3.h_2.g);
                        s1.q_2.B(composer, e3.h_2.h);
                        s1.q_2.F(e3.h_2.d, composedModifier, composer);
                        // Button order matters: the open action comes first and share comes
                        // second.
                        ComposeHelpers.iconButton(ButtonVariant.ExternalOpen, "Open in…", this.$onOpen, null, 0.0f, 0.0f, false, composer, 54, 248);
                        ComposeHelpers.iconButton(ButtonVariant.Share, "Share", this.$onShare, null, 0.0f, 0.0f, false, composer, 54, 248);
                        composer.q(true);
                    } else {
                        composer.W();
                    }
                    return q8.w_2.a;
                }
            default:
                {
                    s1.p_2 composer = (s1.p_2) obj;
                    int intValue = (Integer) obj2;
                    if (composer.T(intValue & 1, (intValue & 3) != 2)) {
                        z0.j1_2 a2 = z0.i1_2.a(z0.h_2.i(8), g2.c_2.r, composer, 6);
                        int hashCode2 = Long.hashCode(composer.T);
                        a2.n_2 m2 = composer.m();
                        g2.p_2 composedModifier2 = g2.a_2.c(g2.m_2.a, composer);
                        e3.i_2.a.getClass();
                        e3.g_2 nodeConstructor = e3.h_2.b;
                        composer.e0();
                        if (composer.S) {
                            composer.l(nodeConstructor);
                        } else {
                            composer.n0();
                        }
                        s1.q_2.F(e3.h_2.f, a2, composer);
                        s1.q_2.F(e3.h_2.e, m2, composer);
                        s1.q_2.w(composer, hashCode2, e3.h_2.g);
                        s1.q_2.B(composer, e3.h_2.h);
                        s1.q_2.F(e3.h_2.d, composedModifier2, composer);
                        ComposeHelpers.iconButton(ButtonVariant.ExternalOpen, "Open in…", this.$onOpen, null, 0.0f, 0.0f, false, composer, 54, 248);
                        ComposeHelpers.iconButton(ButtonVariant.Share, "Share", this.$onShare, null, 0.0f, 0.0f, false, composer, 54, 248);
                        composer.q(true);
                    } else {
                        composer.W();
                    }
                    return q8.w_2.a;
                }
        }
    }
}
