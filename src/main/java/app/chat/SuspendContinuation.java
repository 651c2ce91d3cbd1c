/*
 * Holds the suspended state of SyncManager.refresh. Resuming stores the result, sets the sign bit
 * of label and re-enters refresh with this frame.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public final SyncManager owner;
    public int label;
    public Object result;

    public SuspendContinuation(SyncManager owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.refresh(this);
    }
}
