/*
 * Marks a captured busy state true, then starts a ClearFlagCoroutine in the captured scope. The
 * coroutine gets the SyncManager, WorkAsk, WorkAction and that same state. Mode 0 passes 0 as the
 * coroutine's last argument and any other mode passes 1; nothing else differs between the
 * branches.
 */
package app.ui;

import app.chat.SyncManager;
import app.work.WorkAction;
import app.work.WorkAsk;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SetFlagAndLaunch implements Function0 {
    public final int mode;
    public final CoroutineScope scope;
    /**
     * Set to true before the launch, so the state already reads true when invoke returns, even if
     * the coroutine has not started.
     */
    public final MutableState busyState;
    public final SyncManager syncManager;
    public final WorkAsk workAsk;
    public final WorkAction workAction;

    public SetFlagAndLaunch(CoroutineScope coroutineScope, MutableState mutableState, SyncManager chatConnection, WorkAsk workAsk, WorkAction workAction, int mode) {
        this.mode = mode;
        this.scope = coroutineScope;
        this.busyState = mutableState;
        this.syncManager = chatConnection;
        this.workAsk = workAsk;
        this.workAction = workAction;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                Boolean bool = Boolean.TRUE;
                MutableState mutableState = this.busyState;
                mutableState.setValue(bool);
                // The coroutine receives the very state object set above, so it works on the same
                // state the caller reads.
                ClearFlagCoroutine coroutine = new ClearFlagCoroutine(this.syncManager, this.workAsk, this.workAction, mutableState, null, 0);
                // launch returns without waiting, so repeated invokes start independent
                // coroutines.
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, coroutine);
                break;
            default:
                Boolean bool2 = Boolean.TRUE;
                MutableState mutableState2 = this.busyState;
                mutableState2.setValue(bool2);
                ClearFlagCoroutine coroutine2 = new ClearFlagCoroutine(this.syncManager, this.workAsk, this.workAction, mutableState2, null, 1);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, coroutine2);
                break;
        }
        return Unit.INSTANCE;
    }
}
