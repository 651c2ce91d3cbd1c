package wallet;

/**
 * Sets state to false, then launches a WalletSuspendAction in scope. Mode 0 selects action kind 1,
 * mode 1 selects kind 2, and any other mode selects kind 3.
 */
public final class ResetAndLaunchAction implements e9.a_2 {
    public final int mode;
    public final p9.u_2 scope;
    public final s1.u0_2 state;
    public final WalletRepository owner;

    public ResetAndLaunchAction(p9.u_2 scope, s1.u0_2 state, WalletRepository owner, int mode) {
        this.mode = mode;
        this.scope = scope;
        this.state = state;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                // state is cleared before the launch, so it is false even before the launched work
                // starts.
                state.setValue(false);
                WalletSuspendAction action = new WalletSuspendAction(owner, null, 1);
                p9.w_2.t(scope, null, action, 3);
                break;
            }
            case 1: {
                state.setValue(false);
                WalletSuspendAction action = new WalletSuspendAction(owner, null, 2);
                p9.w_2.t(scope, null, action, 3);
                break;
            }
            default: {
                state.setValue(false);
                WalletSuspendAction action = new WalletSuspendAction(owner, null, 3);
                p9.w_2.t(scope, null, action, 3);
                break;
            }
        }
        return q8.w_2.a;
    }
}
