package app.work;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for WorkRepository.startPayout. */
public final class StartPayoutContinuation extends ContinuationImpl {
    public final WorkRepository owner;
    public String savedId;
    public int label;
    public Object result;
    public StartPayoutContinuation(WorkRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The result is stored before re-entry; OR-ing the sign bit leaves savedId and the lower
        // label bits unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.owner.startPayout(this);
    }
}
