package app.shop;

import app.chat.ThinkingState;
import app.office.AgentLinkSheet;
import app.paint.PaperType;
import app.ui.AttachmentUtils;

/**
 * $variant picks one of three bodies, and f$textState is cast differently in each: String for 0,
 * Boolean for 1, app.chat.ChangeRequest otherwise. A state of the wrong type fails with
 * ClassCastException.
 */
public final class ShopSectionLambda implements e9.q_2 {
    public final int $variant;
    public final s1.u0_2 f$textState;

    public ShopSectionLambda(s1.u0_2 textState, int variant) {
        this.$variant = variant;
        this.f$textState = textState;
    }

    @Override
    public final Object d(Object p1, Object p2, Object p3) {
        switch ($variant) {
            case 0: {
                e9.p_2 content = (e9.p_2) p1;
                s1.p_2 composer = (s1.p_2) p2;
                int flags = (Integer) p3;
                // When neither bit 2 nor bit 4 of flags is set, exactly one is filled in: 4 if
                // composer.i(content) returns true, 2 otherwise.
                if ((flags & 6) == 0) {
                    flags |= composer.i(content) ? 4 : 2;
                }
                if (composer.T(flags & 1, (flags & 19) != 18)) {
                    // Placeholder dots while the text is still empty
                    if (((String) f$textState.getValue()).length() == 0) {
                        // Exactly one of the two b0 calls runs, each with its own key, and
                        // q(false) closes either branch.
                        composer.b0(-752240937);
                        app.paint.TextStyle.Companion.getClass();
                        AgentLinkSheet.drawTextLabel("••••", app.paint.TextStyle.s, null, PaperType.Faint, null, 0, 0, 0, null, true, null, composer, 805309446, 1524);
                    } else {
                        composer.b0(-805124860);
                    }
                    composer.q(false);
                    // Only the bits under mask 14 of flags are forwarded to content.
                    int i = flags & 14;
                    content.invoke(composer, i);
                } else {
                    composer.W();
                }
                return q8.w_2.a;
            }
            case 1: {
                z0.k1_2 scope = (z0.k1_2) p1;
                s1.p_2 composer = (s1.p_2) p2;
                int flags = (Integer) p3;
                if (composer.T(flags & 1, (flags & 17) != 16)) {
                    boolean isEditing = ((Boolean) f$textState.getValue()).booleanValue();
                    String label = isEditing ? "Done editing" : "Edit";
                    app.paint.TextStyle.Companion.getClass();
                    AgentLinkSheet.drawTextLabel(label, app.paint.TextStyle.o, null, null, null, 0, 0, 0, null, false, null, composer, 48, 2044);
                } else {
                    composer.W();
                }
                return q8.w_2.a;
            }
            default: {
                b1.c_2 scope = (b1.c_2) p1;
                s1.p_2 composer = (s1.p_2) p2;
                int flags = (Integer) p3;
                if (composer.T(flags & 1, (flags & 17) != 16)) {
                    ThinkingState thinking = ((app.chat.ChangeRequest) f$textState.getValue()).thinking;
                    // Throws NullPointerException when the ChangeRequest holds no thinking state,
                    // so nothing is drawn.
                    thinking.getClass();
                    AttachmentUtils.ThinkingIndicator(thinking, composer, 0);
                } else {
                    composer.W();
                }
                return q8.w_2.a;
            }
        }
    }
}
