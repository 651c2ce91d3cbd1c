package app.work;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for WorkRepository.refresh. */
public final class RefreshWorksContinuation extends ContinuationImpl {
    public final WorkRepository owner;
    public int label;
    public Object result;
    public RefreshWorksContinuation(WorkRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Stores the result first, then sets only the sign bit of label, keeping its lower bits
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.owner.refresh(this);
    }
}
