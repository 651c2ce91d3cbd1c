package app.ui;

import app.chat.SyncManager;

public final class StyledDrawer implements e9.p_2 {
    public final int mode;
    public final String text;
    public final float width;
    public final float height;
    public final boolean enabled;
    public final SyncManager syncManager;
    public final boolean expanded;
    public final e9.a_2 onClick;
    public final e9.l_2 onChange;
    public final int changed;

    /**
     * This overload starts with a String and always sets mode 1, so invoke draws showAllDays.
     */
    public StyledDrawer(String text, float width, float height, boolean enabled, SyncManager syncManager, boolean expanded, e9.a_2 onClick, e9.l_2 onChange, int changed) {
        this.mode = 1;
        this.text = text;
        this.width = width;
        this.height = height;
        this.enabled = enabled;
        this.syncManager = syncManager;
        this.expanded = expanded;
        this.onClick = onClick;
        this.onChange = onChange;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        int swap;
        int currentMode = this.mode;
        s1.p_2 composer = (s1.p_2) composerObj;
        Integer num = (Integer) changedObj;
        switch (currentMode) {
            case 0:
                num.intValue();
                // The low bit is forced on the stored flags. The changed value passed to invoke
                // must be a non-null Integer and is not used.
                swap = s1.q_2.I(this.changed | 1);
                AnswerViewsKt.drawTaskSection(this.width, this.height, swap, this.syncManager, this.onClick, this.onChange, this.text, composer, this.enabled, this.expanded);
                break;
            default:
                num.intValue();
                swap = s1.q_2.I(this.changed | 1);
                AnswerViewsKt.showAllDays(this.width, this.height, swap, this.syncManager, this.onClick, this.onChange, this.text, composer, this.enabled, this.expanded);
                break;
        }
        return q8.w_2.a;
    }

    /**
     * This overload starts with a boolean and always sets mode 0, so invoke draws drawTaskSection.
     * Swapping the first two arguments picks the other constructor and the other view.
     */
    public StyledDrawer(boolean enabled, String text, float width, float height, boolean expanded, SyncManager syncManager, e9.a_2 onClick, e9.l_2 onChange, int changed) {
        this.mode = 0;
        this.enabled = enabled;
        this.text = text;
        this.width = width;
        this.height = height;
        this.expanded = expanded;
        this.syncManager = syncManager;
        this.onClick = onClick;
        this.onChange = onChange;
        this.changed = changed;
    }
}
