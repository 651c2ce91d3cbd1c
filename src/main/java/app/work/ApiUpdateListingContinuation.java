package app.work;

import app.work.api.WorkApi;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for WorkApi.updateCover. */
public final class ApiUpdateListingContinuation extends ContinuationImpl {
    public final WorkApi owner;
    public int label;
    public Object result;
    public ApiUpdateListingContinuation(WorkApi owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the label sign bit without clearing lower bits; updateCover is re-entered with
        // null, null and 0.
        this.label |= Integer.MIN_VALUE;
        return this.owner.updateCover(null, null, 0, this);
    }
}
