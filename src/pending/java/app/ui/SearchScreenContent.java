package app.ui;

/**
 * Invoked with a composer and changed flags. It forwards the captured title, selection,
 * bookControl and onChange to Widgets.OptionPicker.
 */
public final class SearchScreenContent implements e9.p_2 {
    public final int kind;
    public final String $title;
    public final app.model2.PhoneAsk $selected;
    public final app.chat.SyncManager $bookControl;
    public final e9.l_2 $onChange;
    public final int $$changed;

    public SearchScreenContent(String title, app.model2.PhoneAsk selected, app.chat.SyncManager bookControl, e9.l_2 onChange, int changed, int kind) {
        this.kind = kind;
        this.$title = title;
        this.$selected = selected;
        this.$bookControl = bookControl;
        this.$onChange = onChange;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object receiver, Object changed) {
        // Both branches make the same call, so any kind value gives the same result.
        switch (this.kind) {
            case 0:
                s1.p_2 composer = (s1.p_2) receiver;
                ((Integer) changed).getClass();
                // Bit 0 is set on the stored flags before they pass through s1.q_2.I. The incoming
                // changed argument is only unboxed, never used.
                int updatedChanged = s1.q_2.I(this.$$changed | 1);
                Widgets.OptionPicker(this.$title, this.$selected, this.$bookControl, this.$onChange, g2.m_2.a, composer, updatedChanged);
                break;
            default:
                s1.p_2 composer2 = (s1.p_2) receiver;
                ((Integer) changed).getClass();
                int updatedChanged2 = s1.q_2.I(this.$$changed | 1);
                Widgets.OptionPicker(this.$title, this.$selected, this.$bookControl, this.$onChange, g2.m_2.a, composer2, updatedChanged2);
                break;
        }
        return q8.w_2.a;
    }
}
