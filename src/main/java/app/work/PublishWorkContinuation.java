package app.work;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for WorkRepository.publishWork. */
public final class PublishWorkContinuation extends ContinuationImpl {
    public final WorkRepository owner;
    public OfferFieldException savedFailure;
    public int label;
    public Object result;
    public PublishWorkContinuation(WorkRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Result is stored before publishWork re-enters; the sign bit is added without touching
        // lower label bits or savedFailure.
        this.label |= Integer.MIN_VALUE;
        return this.owner.publishWork(null, null, null, this);
    }
}
