package app.work;

import app.work.api.WorkApi;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for WorkApi.deleteDraft. */
public final class ApiDeleteListingContinuation extends ContinuationImpl {
    public final WorkApi owner;
    public int label;
    public Object result;
    public ApiDeleteListingContinuation(WorkApi owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the sign bit of label, after storing result, then re-enters deleteDraft with
        // a null first argument.
        this.label |= Integer.MIN_VALUE;
        return this.owner.deleteDraft(null, this);
    }
}
