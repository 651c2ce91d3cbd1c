/*
 * Holds the arguments of one ShortcutHelper.ReferralLedger call and replays that call each time it
 * is invoked with a Composer and a changed mask, returning Unit.
 */
package app.shop;

import app.chat.SyncManager;
import app.explore.ShortcutHelper;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DeskLayoutLambda implements Function2 {

    public final String description;

    public final float icon;

    public final float index;

    public final SyncManager onEvent;

    public final Function1 state;

    public final Function0 title;

    public final int desk;

    public DeskLayoutLambda(String description, float icon, float index, SyncManager onEvent, Function1 state, Function0 title, int desk) {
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
        Composer currentComposer = (Composer) composer;
        ((Integer) changed).intValue();
        // The incoming changed mask is unboxed but not used. Instead the stored desk value, with
        // its low bit forced on, goes through updateChangedFlags, so a desk of 4 becomes 5 before
        // conversion.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.desk | 1);
        ShortcutHelper.ReferralLedger(this.description, this.icon, this.index, this.onEvent, this.state, this.title, currentComposer, flags);
        return Unit.INSTANCE;
    }
}
