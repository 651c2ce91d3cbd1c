/*
 * Holds the suspended state of PendingHandStore.resolveMatter. Each resume records the result,
 * sets the sign bit of label and calls resolveMatter again, passing null for both other arguments
 * along with this frame.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepContinuation extends ContinuationImpl {
    public SyncManager repository;
    public String key;
    public Object result;
    public final PendingHandStore target;
    public int label;

    public StepContinuation(PendingHandStore target, ContinuationImpl continuation) {
        super(continuation);
        this.target = target;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.target.resolveMatter(null, null, this);
    }
}
