package app.work;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for WorkRepository.updateCover. */
public final class UpdateCoverContinuation extends ContinuationImpl {
    public final WorkRepository owner;
    public OfferFieldException savedFailure;
    public int label;
    public Object result;
    public UpdateCoverContinuation(WorkRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is OR-ed into label; updateCover is re-entered with this object and null
        // for both other arguments.
        this.label |= Integer.MIN_VALUE;
        return this.owner.updateCover(null, null, this);
    }
}
