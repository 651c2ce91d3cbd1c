package app.work;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for WorkRepository.refresh. */
public final class LoadProfileContinuation extends ContinuationImpl {
    public final WorkRepository owner;
    public int label;
    public Object result;
    public LoadProfileContinuation(WorkRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Result must be saved before refresh re-enters; setting the sign bit leaves the lower
        // label bits intact.
        this.label |= Integer.MIN_VALUE;
        return this.owner.refresh(this);
    }
}
