/*
 * Callback with two behaviours chosen by $r8$classId. Id 0 clears all SessionStore data. Any other
 * id records the today card as dismissed in shared preferences and refreshes PhoneControlManager
 * state. Both paths then call onDone.
 */
package app.phonecontrol.actions;

import android.content.Context;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissCardAction implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final Context $context;
    public final Function0 onDone;

    public /* synthetic */ DismissCardAction(Context context, Function0 function0, int i) {
        this.$r8$classId = i;
        this.$context = context;
        this.onDone = function0;
    }

    @Override // Function0
    public final Object invoke() {
        int i = this.$r8$classId;
        Unit unit = Unit.INSTANCE;
        Function0 onDone = this.onDone;
        Context context = this.$context;
        switch (i) {
            case 0:
                SessionStore.clearAll(context);
                onDone.invoke();
                return unit;
            default:
                Object state = PhoneControlManager.state;
                // apply() updates the in-memory preferences at once and writes to disk later, so
                // any later read of this key in the process sees true before the write finishes.
                context.getApplicationContext().getSharedPreferences("mono.direct.phonecontrol", 0).edit().putBoolean("today_card_dismissed", true).apply();
                PhoneControlManager.refreshState(context);
                onDone.invoke();
                return unit;
        }
    }
}
