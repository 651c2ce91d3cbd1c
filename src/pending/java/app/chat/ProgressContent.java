package app.chat;

import app.files3.AttachmentPicker;

public final class ProgressContent implements e9.p_2 {
    public final float size;
    public final g2.p_2 modifier;
    public final a2.j_2 state;

    public ProgressContent(float size, g2.p_2 modifier, a2.j_2 state, int flags) {
        this.size = size;
        this.modifier = modifier;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s1.p_2 composer = (s1.p_2) obj;
        ((Integer) obj2).getClass();
        // The value passed down is fixed at s1.q_2.I(385). The incoming Integer is only
        // null-checked.
        int updatedChanged = s1.q_2.I(385);
        AttachmentPicker.drawFadeOverlay(this.size, this.modifier, this.state, composer, updatedChanged);
        return q8.w_2.a;
    }
}
