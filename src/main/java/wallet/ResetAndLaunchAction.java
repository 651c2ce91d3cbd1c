/*
 * A no-argument callback that clears a boolean MutableState and then starts a WalletSuspendAction
 * on the given scope for the shared WalletRepository. The mode only picks the number handed to
 * WalletSuspendAction: 0 passes 1, 1 passes 2 and any other value passes 3.
 */
package wallet;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class ResetAndLaunchAction implements Function0 {
    public final int mode;
    public final CoroutineScope scope;
    public final MutableState state;
    public final WalletRepository owner;

    public ResetAndLaunchAction(CoroutineScope scope, MutableState state, WalletRepository owner, int mode) {
        this.mode = mode;
        this.scope = scope;
        this.state = state;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                // The state is set to false before the launch, so the UI sees the change even
                // while the coroutine waits on its dispatcher or later fails; the returned Job is
                // not kept, so nothing here can cancel it.
                state.setValue(false);
                WalletSuspendAction action = new WalletSuspendAction(owner, null, 1);
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, action);
                break;
            }
            case 1: {
                state.setValue(false);
                WalletSuspendAction action = new WalletSuspendAction(owner, null, 2);
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, action);
                break;
            }
            default: {
                state.setValue(false);
                WalletSuspendAction action = new WalletSuspendAction(owner, null, 3);
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, action);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
