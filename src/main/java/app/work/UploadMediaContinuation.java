package app.work;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for WorkRepository.uploadMedia. */
public final class UploadMediaContinuation extends ContinuationImpl {
    public final WorkRepository owner;
    public OfferFieldException savedFailure;
    public boolean flag;
    public int label;
    public Object result;
    public UploadMediaContinuation(WorkRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit of label is set; uploadMedia re-enters with nulls, false and this
        // object as its arguments.
        this.label |= Integer.MIN_VALUE;
        return this.owner.uploadMedia(null, null, null, null, false, this);
    }
}
