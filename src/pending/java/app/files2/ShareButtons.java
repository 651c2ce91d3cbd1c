package app.files2;

import app.buttons.IconButtons;
import app.paint.ButtonVariant;

/**
 * Render the share button plus, when an overflow callback is present, a sibling
 * "More" button whose click toggles {@code menuExpanded}.
 */
public final class ShareButtons implements e9.p_2 {
    /**
     * The two cases differ only in their b0 keys and the SetStateAction index, 1 or 16. Both
     * indices toggle a Boolean, so menuExpanded must hold one.
     */
    public final int caseIndex;
    public final e9.a_2 onShare;
    public final e9.a_2 onMore;
    public final s1.u0_2 menuExpanded;
    public ShareButtons(e9.a_2 onShare, e9.a_2 onMore, s1.u0_2 menuExpanded, int caseIndex) {
        this.caseIndex = caseIndex;
        this.onShare = onShare;
        this.onMore = onMore;
        this.menuExpanded = menuExpanded;
    }

    @Override
    public Object invoke(Object $composer, Object $changed) {
        switch (caseIndex) {
            case 0: {
                s1.p_2 icon = (s1.p_2) $composer;
                if (icon.T((Integer) $changed & 1, ((Integer) $changed & 3) != 2)) {
                    z0.j1_2 shareColumn = z0.i1_2.a(z0.h_2.i(10), g2.c_2.s, icon, 54);
                    int i = Long.hashCode(icon.T);
                    a2.n_2 compositeKey = icon.m();
                    g2.p_2 rowMeasurePolicy = g2.a_2.c(g2.m_2.a, icon);
                    e3.i_2.a.getClass();
                    e3.g_2 materializer = e3.h_2.b;
                    icon.e0();
                    if (icon.S) {
                        icon.l(materializer);
                    } else {
                        icon.n0();
                    }
                    s1.q_2.F(e3.h_2.f, shareColumn, icon);
                    s1.q_2.F(e3.h_2.e, compositeKey, icon);
                    s1.q_2.w(icon, i, e3.h_2.g);
                    s1.q_2.B(icon, e3.h_2.h);
                    s1.q_2.F(e3.h_2.d, rowMeasurePolicy, icon);
                    // Share is always shown. More appears only when onMore is non-null, and its
                    // click toggles menuExpanded rather than calling onMore.
                    IconButtons.statusLabel(ButtonVariant.Share, "Share", onShare, null, 0F, 0F, true, icon, 12582966, 120);
                    // Both branches call b0 with their own key, and the single q(false) below
                    // closes whichever ran.
                    if (onMore != null) {
                        icon.b0(1399883541);
                        // The toggle action is created only when Q() returns s1.l_2.a and is
                        // reused afterwards. It keeps the menuExpanded of that first pass, even if
                        // a later instance carries another.
                        Object more = icon.Q();
                        if (more == s1.l_2.a) {
                            more = new SetStateAction(menuExpanded, 1);
                            icon.k0(more);
                        }
                        IconButtons.statusLabel(ButtonVariant.MoreHoriz, "More", (e9.a_2) more, null, 0F, 0F, true, icon, 12583350, 120);
                    } else {
                        icon.b0(1296913941);
                    }
                    icon.q(false);
                    icon.q(true);
                } else {
                    icon.W();
                }
                return q8.w_2.a;
            }
            default: {
                s1.p_2 icon2 = (s1.p_2) $composer;
                if (icon2.T((Integer) $changed & 1, ((Integer) $changed & 3) != 2)) {
                    z0.j1_2 shareColumn2 = z0.i1_2.a(z0.h_2.i(10), g2.c_2.s, icon2, 54);
                    int i2 = Long.hashCode(icon2.T);
                    a2.n_2 compositeKey2 = icon2.m();
                    g2.p_2 rowMeasurePolicy2 = g2.a_2.c(g2.m_2.a, icon2);
                    e3.i_2.a.getClass();
                    e3.g_2 materializer2 = e3.h_2.b;
                    icon2.e0();
                    if (icon2.S) {
                        icon2.l(materializer2);
                    } else {
                        icon2.n0();
                    }
                    s1.q_2.F(e3.h_2.f, shareColumn2, icon2);
                    s1.q_2.F(e3.h_2.e, compositeKey2, icon2);
                    s1.q_2.w(icon2, i2, e3.h_2.g);
                    s1.q_2.B(icon2, e3.h_2.h);
                    s1.q_2.F(e3.h_2.d, rowMeasurePolicy2, icon2);
                    IconButtons.statusLabel(ButtonVariant.Share, "Share", onShare, null, 0F, 0F, true, icon2, 12582966, 120);
                    if (onMore != null) {
                        icon2.b0(1846458948);
                        Object more2 = icon2.Q();
                        // Same rule as case 0: created once, then reused with the first
                        // menuExpanded.
                        if (more2 == s1.l_2.a) {
                            more2 = new SetStateAction(menuExpanded, 16);
                            icon2.k0(more2);
                        }
                        IconButtons.statusLabel(ButtonVariant.MoreHoriz, "More", (e9.a_2) more2, null, 0F, 0F, true, icon2, 12583350, 120);
                    } else {
                        icon2.b0(1833773438);
                    }
                    icon2.q(false);
                    icon2.q(true);
                } else {
                    icon2.W();
                }
                return q8.w_2.a;
            }
        }
    }
}
