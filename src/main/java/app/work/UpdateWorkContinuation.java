package app.work;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for WorkRepository.publishWork. */
public final class UpdateWorkContinuation extends ContinuationImpl {
    public final WorkRepository owner;
    public int label;
    public Object result;
    public UpdateWorkContinuation(WorkRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is OR-ed in, keeping the lower label bits, after the result has been
        // stored.
        this.label |= Integer.MIN_VALUE;
        return this.owner.publishWork(null, null, null, this);
    }
}
