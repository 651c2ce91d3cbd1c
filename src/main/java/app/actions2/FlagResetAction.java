/*
 * Dismisses the sync manager's navigator and then sets the captured flag to false; both branches
 * of the switch run these same two steps in the same order, so the kind value does not change the
 * outcome, and each call returns Unit.
 */
package app.actions2;

import app.chat.SyncManager;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FlagResetAction implements Function0 {
    public final int kind;
    public final SyncManager owner;
    public final MutableState flag;

    public FlagResetAction(SyncManager syncManager, MutableState mutableState, int i) {
        this.kind = i;
        this.owner = syncManager;
        this.flag = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.owner.navigator.dismiss();
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                this.owner.navigator.dismiss();
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
