/*
 * Records in SharedPreferences that all days were seen, turns seenState off, then notifies onDone
 * with SeenMarker. Every caseId runs the same steps.
 */
package app.ui;

import android.content.SharedPreferences;
import androidx.compose.runtime.MutableState;
import app.chat.SeenMarker;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MarkAllDaysSeenAction implements Function0 {
    public final int caseId;
    public final SharedPreferences preferences;
    public final Function1 onDone;
    public final MutableState seenState;

    @Override
    public final Object invoke() {
        switch (this.caseId) {
            case 0:
                // apply() queues the write without waiting for disk, so the state change and the
                // callback follow at once.
                this.preferences.edit().putBoolean("seen_all_days", true).apply();
                this.seenState.setValue(Boolean.FALSE);
                this.onDone.invoke(SeenMarker.INSTANCE);
                break;
            default:
                this.preferences.edit().putBoolean("seen_all_days", true).apply();
                this.seenState.setValue(Boolean.FALSE);
                this.onDone.invoke(SeenMarker.INSTANCE);
                break;
        }
        return Unit.INSTANCE;
    }

    public MarkAllDaysSeenAction(SharedPreferences sharedPreferences, Function1 function1, MutableState mutableState, int i) {
        this.caseId = i;
        this.preferences = sharedPreferences;
        this.onDone = function1;
        this.seenState = mutableState;
    }
}
