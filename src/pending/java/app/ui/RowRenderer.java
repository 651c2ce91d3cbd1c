package app.ui;

import app.chat.Born;

import java.util.List;

public final class RowRenderer implements e9.p_2 {
    public final e9.l_2 onSelect;
    public final e9.l_2 onAction;
    public final String subtitle;
    public final Born born;
    public final boolean highlighted;
    public final e9.a_2 onClick;
    public final String caption;
    public final boolean selected;
    public final Long timestamp;
    public final List items;
    public final int position;
    public final String title;
    public final boolean expanded;
    public final int $$changed1;

    /**
     * The first changed argument is not stored. Only changed1 is kept, in $$changed1.
     */
    public RowRenderer(String title, List items, String subtitle, String caption, boolean expanded, boolean selected, Born born, boolean highlighted, Long timestamp, int position, e9.l_2 onSelect, e9.a_2 onClick, e9.l_2 onAction, int changed, int changed1) {
        this.title = title;
        this.items = items;
        this.subtitle = subtitle;
        this.caption = caption;
        this.expanded = expanded;
        this.selected = selected;
        this.born = born;
        this.highlighted = highlighted;
        this.timestamp = timestamp;
        this.position = position;
        this.onSelect = onSelect;
        this.onClick = onClick;
        this.onAction = onAction;
        this.$$changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        s1.p_2 composer = (s1.p_2) composerObj;
        ((Integer) changedObj).intValue();
        // The first flags word comes from the constant 1 alone. The second comes from $$changed1.
        int flags = s1.q_2.I(1);
        int flags1 = s1.q_2.I(this.$$changed1);
        // Arguments go in the same order as the constructor parameters. Keep the two lists aligned
        // when MessageRow's signature changes.
        AnswerViewsKt.MessageRow(this.title, this.items, this.subtitle, this.caption, this.expanded, this.selected, this.born, this.highlighted, this.timestamp, this.position, this.onSelect, this.onClick, this.onAction, composer, flags, flags1);
        return q8.w_2.a;
    }
}
