package app.work;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for WorkRepository.takeDownWork. */
public final class TakeDownWorkContinuation extends ContinuationImpl {
    public final WorkRepository owner;
    public OfferFieldException savedFailure;
    public int label;
    public Object result;
    public TakeDownWorkContinuation(WorkRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is added to label without clearing lower bits; savedFailure is left as it
        // was.
        this.label |= Integer.MIN_VALUE;
        return this.owner.takeDownWork(null, this);
    }
}
