/*
 * Click handler that sets two boolean UI states and then starts a SuspendingActionRunner in the
 * given CoroutineScope, with kind choosing which values are written and which mode number the
 * runner gets. The states are set synchronously inside invoke, before launch is called, so the UI
 * sees the new values before the launched coroutine runs.
 */
package app.actions2;

import app.chat.SyncManager;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class ConfirmActionRunner implements Function0 {
    public final int kind;
    public final CoroutineScope scope;
    public final MutableState primaryState;
    public final MutableState secondaryState;
    public final SyncManager syncManager;
    public final MutableState extraState;

    public ConfirmActionRunner(CoroutineScope scope, MutableState primaryState, MutableState secondaryState, SyncManager syncManager, MutableState extraState, int kind) {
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
                // For kind 0, primaryState becomes true and secondaryState false, and the runner
                // then gets all four state references and mode 3.
                this.primaryState.setValue(Boolean.TRUE);
                this.secondaryState.setValue(Boolean.FALSE);
                SuspendingActionRunner runner = new SuspendingActionRunner(this.syncManager, this.extraState, this.secondaryState, this.primaryState, null, 3);
                // EmptyCoroutineContext adds nothing, so the coroutine runs in the scope's own
                // context, and the returned Job is not kept.
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, runner);
                break;
            }
            case 1: {
                this.primaryState.setValue(Boolean.TRUE);
                // Kind 1 clears secondaryState to null rather than false, so readers of that state
                // must accept a missing value; the runner gets mode 1.
                this.secondaryState.setValue(null);
                SuspendingActionRunner runner = new SuspendingActionRunner(this.syncManager, this.extraState, this.secondaryState, this.primaryState, null, 1);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, runner);
                break;
            }
            default: {
                this.primaryState.setValue(Boolean.FALSE);
                this.secondaryState.setValue(Boolean.TRUE);
                // Any other kind inverts the kind 0 pair and builds the runner without
                // primaryState, with mode 2.
                SuspendingActionRunner runner = new SuspendingActionRunner(this.syncManager, this.extraState, this.secondaryState, null, 2);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, runner);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
