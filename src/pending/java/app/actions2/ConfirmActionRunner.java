package app.actions2;

import app.chat.SyncManager;

/**
 * kind 0 sets primary true and secondary false, kind 1 sets primary true and secondary null, and
 * any other kind sets primary false and secondary true.
 */
public final class ConfirmActionRunner implements e9.a_2 {
    public final int kind;
    public final p9.u_2 scope;
    public final s1.u0_2 primaryState;
    public final s1.u0_2 secondaryState;
    public final SyncManager syncManager;
    public final s1.u0_2 extraState;

    public ConfirmActionRunner(p9.u_2 scope, s1.u0_2 primaryState, s1.u0_2 secondaryState, SyncManager syncManager, s1.u0_2 extraState, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.primaryState = primaryState;
        this.secondaryState = secondaryState;
        this.syncManager = syncManager;
        this.extraState = extraState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // Both states change before the job is launched, so the new values are visible
                // before the runner starts.
                this.primaryState.setValue(Boolean.TRUE);
                this.secondaryState.setValue(Boolean.FALSE);
                SuspendingActionRunner runner = new SuspendingActionRunner(this.syncManager, this.extraState, this.secondaryState, this.primaryState, null, 3);
                p9.w_2.t(this.scope, null, runner, 3);
                break;
            }
            case 1: {
                this.primaryState.setValue(Boolean.TRUE);
                this.secondaryState.setValue(null);
                SuspendingActionRunner runner = new SuspendingActionRunner(this.syncManager, this.extraState, this.secondaryState, this.primaryState, null, 1);
                p9.w_2.t(this.scope, null, runner, 3);
                break;
            }
            default: {
                this.primaryState.setValue(Boolean.FALSE);
                this.secondaryState.setValue(Boolean.TRUE);
                // The default branch gives the runner no primaryState and uses the constructor
                // with one fewer argument.
                SuspendingActionRunner runner = new SuspendingActionRunner(this.syncManager, this.extraState, this.secondaryState, null, 2);
                p9.w_2.t(this.scope, null, runner, 3);
                break;
            }
        }
        return q8.w_2.a;
    }
}
