package app.actions2;

import app.chat.SyncManager;

/**
 * Both kinds do the same thing. The navigator is dismissed before the flag is cleared.
 */
public final class FlagResetAction implements e9.a_2 {
    public final int kind;
    public final SyncManager owner;
    public final s1.u0_2 flag;

    public FlagResetAction(SyncManager syncManager, s1.u0_2 mutableState, int i) {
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
                return q8.w_2.a;
            default:
                this.owner.navigator.dismiss();
                this.flag.setValue(Boolean.FALSE);
                return q8.w_2.a;
        }
    }
}
