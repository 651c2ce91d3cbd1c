/*
 * Sets a captured busy state to true, then launches a VaultRemoveJob in the captured scope. The
 * job gets the SyncManager, the MergeOffer, a second boolean state and the busy state. Mode 0
 * gives the job a last argument of 0 and any other mode gives 1; the branches are otherwise
 * identical.
 */
package app.ui;

import app.chat.MergeOffer;
import app.chat.SyncManager;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ShowSheetAction implements Function0 {
    public final int mode;
    public final CoroutineScope scope;
    public final MutableState busyState;
    public final SyncManager syncManager;
    public final MergeOffer mergeOffer;
    /**
     * Passed to the job before the busy state; the order matters because both are plain
     * MutableStates.
     */
    public final MutableState booleanState;

    public ShowSheetAction(CoroutineScope coroutineScope, MutableState mutableState, SyncManager chatConnection, MergeOffer mergedAction, MutableState booleanState, int mode) {
        this.mode = mode;
        this.scope = coroutineScope;
        this.busyState = mutableState;
        this.syncManager = chatConnection;
        this.mergeOffer = mergedAction;
        this.booleanState = booleanState;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                Boolean bool = Boolean.TRUE;
                MutableState mutableState = this.busyState;
                // Set synchronously, so the busy value is already true before launch is called.
                mutableState.setValue(bool);
                VaultRemoveJob job = new VaultRemoveJob(this.syncManager, this.mergeOffer, this.booleanState, mutableState, null, 0);
                // Each invoke launches a new job without waiting for it or keeping it.
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, job);
                break;
            default:
                Boolean bool2 = Boolean.TRUE;
                MutableState mutableState2 = this.busyState;
                mutableState2.setValue(bool2);
                VaultRemoveJob job2 = new VaultRemoveJob(this.syncManager, this.mergeOffer, this.booleanState, mutableState2, null, 1);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, job2);
                break;
        }
        return Unit.INSTANCE;
    }
}
