package app.actions2;

import app.call.ui.AppUtilsKt;
import app.ui.compose.BoxContent;

public final class ModifierContent implements e9.p_2 {
    public final int classId;
    public final g2.p_2 content;
    public final long packedSize;

    /**
     * This constructor selects classId 1, which runs the sizing branch in invoke.
     */
    public ModifierContent(long packedSize, g2.p_2 content) {
        this.classId = 1;
        this.packedSize = packedSize;
        this.content = content;
    }

    /**
     * The value of marker is never read. Passing it only selects classId 0.
     */
    public ModifierContent(long packedSize, g2.p_2 content, int marker) {
        this.classId = 0;
        this.packedSize = packedSize;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int classId = this.classId;
        s1.p_2 composer = (s1.p_2) obj;
        int intValue = (Integer) obj2;
        switch (classId) {
            case 0:
                AppUtilsKt.EmitWithKey(this.packedSize, this.content, composer, s1.q_2.I(49));
                return q8.w_2.a;
            default:
                // The low two bits of intValue feed this check. When it returns false, the body is
                // skipped through W.
                if (composer.T(intValue & 1, (intValue & 3) != 2)) {
                    long size = this.packedSize;
                    g2.p_2 modifier = this.content;
                    // This bit pattern packs two NaN floats, i.e. no size given
                    if (size != 9205357640488583168L) {
                        composer.b0(-1244013944);
                        g2.p_2 sizedModifier = z0.b_2.I(modifier, b4.h_2.b(size), b4.h_2.a(size), 0.0f, 0.0f, 12);
                        c3.o0_2 measurePolicy = z0.n_2.d(g2.c_2.j, false);
                        int hashCode = Long.hashCode(composer.T);
                        a2.n_2 localMap = composer.m();
                        g2.p_2 materialized = g2.a_2.c(sizedModifier, composer);
                        e3.i_2.a.getClass();
                        e3.g_2 applierUpdate = e3.h_2.b;
                        // Each branch opens a group with b0 and closes it with q(false). The sized
                        // branch first closes its wrapping node with q(true).
                        composer.e0();
                        if (composer.S) {
                            composer.l(applierUpdate);
                        } else {
                            composer.n0();
                        }
                        s1.q_2.F(e3.h_2.f, measurePolicy, composer);
                        s1.q_2.F(e3.h_2.e, localMap, composer);
                        s1.q_2.w(composer, hashCode, e3.h_2.g);
                        s1.q_2.B(composer, e3.h_2.h);
                        s1.q_2.F(e3.h_2.d, materialized, composer);
                        // In the sized branch the modifier goes on the wrapping node, so Content
                        // gets null here. The other branch passes the modifier straight to
                        // Content.
                        BoxContent.Content(null, composer, 0, 1);
                        composer.q(true);
                        composer.q(false);
                    } else {
                        composer.b0(-1243644858);
                        BoxContent.Content(modifier, composer, 0, 0);
                        composer.q(false);
                    }
                } else {
                    composer.W();
                }
                return q8.w_2.a;
        }
    }
}
