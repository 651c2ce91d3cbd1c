package app.ui;

import java.util.List;

/**
 * Both kind values make the same StatusPill call, so kind only picks a branch and never changes
 * what is passed.
 */
public final class ContentLambda2 implements e9.p_2 {
    public final int kind;
    public final List entries;
    public final e9.a_2 action;
    public final g2.p_2 items;
    public final int changed;

    public ContentLambda2(List list, e9.a_2 actionCallback, g2.p_2 modifier2, int i, int i2) {
        this.kind = i2;
        this.entries = list;
        this.action = actionCallback;
        this.items = modifier2;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s1.p_2 modifier = (s1.p_2) obj;
        ((Integer) obj2).getClass();
        int i = this.kind;
        switch (i) {
            case 0:
                // The low bit of changed is always set before it goes through s1.q_2.I, in both
                // branches.
                int flags = s1.q_2.I(this.changed | 1);
                AnswerViewsKt.StatusPill(this.entries, this.action, this.items, modifier, flags);
                break;
            default:
                int flags2 = s1.q_2.I(this.changed | 1);
                AnswerViewsKt.StatusPill(this.entries, this.action, this.items, modifier, flags2);
                break;
        }
        return q8.w_2.a;
    }
}
