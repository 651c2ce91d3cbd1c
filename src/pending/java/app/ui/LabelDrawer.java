package app.ui;

public final class LabelDrawer implements e9.p_2 {
    public final String title;
    public final String subtitle;
    public final float width;
    public final float height;
    public final boolean enabled;
    public final e9.a_2 onClick;
    public final String label;
    public final e9.p_2 trailing;
    public final a2.j_2 content;
    public final int changed;
    public final int defaults;

    /**
     * The changed and defaults values are kept so invoke can pass them back to TitledCard.
     */
    public LabelDrawer(String title, String subtitle, float width, float height, boolean enabled, e9.a_2 onClick, String label, e9.p_2 trailing, a2.j_2 content, int changed, int defaults) {
        this.title = title;
        this.subtitle = subtitle;
        this.width = width;
        this.height = height;
        this.enabled = enabled;
        this.onClick = onClick;
        this.label = label;
        this.trailing = trailing;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        s1.p_2 composer = (s1.p_2) composerObj;
        ((Integer) changedObj).intValue();
        // The low bit is forced on changed. Defaults passes through unchanged, and the incoming
        // changed value is ignored.
        int flags = s1.q_2.I(this.changed | 1);
        AnswerViewsKt.TitledCard(this.title, this.subtitle, this.width, this.height, this.enabled, this.onClick, this.label, this.trailing, this.content, composer, flags, this.defaults);
        return q8.w_2.a;
    }
}
