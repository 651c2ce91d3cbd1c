package app.shop;

import app.chat.SyncManager;
import app.explore.ShortcutHelper;

/**
 * Defers a ReferralLedger render with its captured arguments until invoke supplies the composer.
 */
public final class DeskLayoutLambda implements e9.p_2 {

    public final String description;

    public final float icon;

    public final float index;

    public final SyncManager onEvent;

    public final e9.l_2 state;

    public final e9.a_2 title;

    public final int desk;

    public DeskLayoutLambda(String description, float icon, float index, SyncManager onEvent, e9.l_2 state, e9.a_2 title, int desk) {
        this.description = description;
        this.icon = icon;
        this.index = index;
        this.onEvent = onEvent;
        this.state = state;
        this.title = title;
        this.desk = desk;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        s1.p_2 currentComposer = (s1.p_2) composer;
        ((Integer) changed).intValue();
        // The low bit of desk is always set, so desk 2 passes 3.
        int flags = s1.q_2.I(this.desk | 1);
        ShortcutHelper.ReferralLedger(this.description, this.icon, this.index, this.onEvent, this.state, this.title, currentComposer, flags);
        return q8.w_2.a;
    }
}
