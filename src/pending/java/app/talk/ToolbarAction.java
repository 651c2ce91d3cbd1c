package app.talk;

import app.files3.LongSparseCleaner;

public final class ToolbarAction implements e9.p_2 {
    public final boolean enabled;
    public final boolean visible;
    public final g2.p_2 style;
    public final String label;

    public ToolbarAction(String label, boolean enabled, boolean visible, g2.p_2 style, int flags) {
        this.label = label;
        this.enabled = enabled;
        this.visible = visible;
        this.style = style;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s1.p_2 composer = (s1.p_2) obj;
        ((Integer) obj2).getClass();
        // A fixed 3073 goes through s1.q_2.I for every instance, whatever the constructor
        // arguments were.
        int changed = s1.q_2.I(3073);
        LongSparseCleaner.ToolbarContent(this.label, this.enabled, this.visible, this.style, composer, changed);
        return q8.w_2.a;
    }
}
