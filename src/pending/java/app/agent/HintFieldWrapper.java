package app.agent;

import app.call.ui.AppUtilsKt;
import app.paint.ButtonVariant;

/**
 * The constructor takes label, onClick, modifier and shape first. Its parameter order differs from
 * the field order, so check call sites when reordering.
 */
public final class HintFieldWrapper implements e9.p_2 {
    public final String hint;
    public final boolean enabled;
    public final int changedFlags;
    public final int defaultFlags;
    public final String label;
    public final e9.a_2 onClick;
    public final g2.p_2 modifier;
    public final ButtonVariant shape;

    public HintFieldWrapper(String label, e9.a_2 onClick, g2.p_2 modifier, ButtonVariant shape, String hint, boolean enabled, int changedFlags, int defaultFlags) {
        this.hint = hint;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
        this.label = label;
        this.onClick = onClick;
        this.modifier = modifier;
        this.shape = shape;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Bit 1 is always set on changedFlags before s1.q_2.I. defaultFlags is passed unchanged,
        // and the incoming changed argument is ignored.
        int flags = s1.q_2.I((this.changedFlags | 1));
        AppUtilsKt.SettingsRow(this.label, this.onClick, this.modifier, this.shape, this.hint, this.enabled, ((s1.p_2) composer), flags, this.defaultFlags);
        return q8.w_2.a;
    }
}
