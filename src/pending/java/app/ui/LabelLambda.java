package app.ui;

public final class LabelLambda implements e9.p_2 {
    public final String items;
    public final String title;
    public final g2.p_2 layoutModifier;
    public final c3.u0_2 placement;
    public final int count;
    public final int changed;
    public final int defaults;

    public LabelLambda(String str, String str2, g2.p_2 modifier, c3.u0_2 placement, int i, int i2, int i3) {
        this.items = str;
        this.title = str2;
        this.layoutModifier = modifier;
        this.placement = placement;
        this.count = i;
        this.changed = i2;
        this.defaults = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s1.p_2 modifier = (s1.p_2) obj;
        ((Integer) obj2).getClass();
        // changed gets its low bit set before s1.q_2.I, while defaults is passed on unchanged. A
        // null second argument throws at getClass.
        int flags = s1.q_2.I(this.changed | 1);
        AnswerViewsKt.showCachedImage(this.items, this.title, this.layoutModifier, this.placement, this.count, modifier, flags, this.defaults);
        return q8.w_2.a;
    }
}
