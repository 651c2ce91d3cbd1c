/*
 * Holds the suspended progress of SyncManager.postMoment: the resumed result, a state counter and
 * saved string and flag values. Resuming records the result and calls postMoment again with this
 * object as its continuation.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateMachineContinuation extends ContinuationImpl {
    public boolean flag;
    public Object result;
    public final SyncManager owner;
    public int state;
    public String tag;
    public String label;

    public StateMachineContinuation(SyncManager owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORs in the sign bit, leaving the lower bits of state unchanged, before postMoment is
        // re-entered.
        this.state |= Integer.MIN_VALUE;
        SyncManager syncManager = this.owner;
        // All six value arguments are null; postMoment is handed only this continuation.
        return syncManager.postMoment(null, null, null, null, null, null, this);
    }
}
