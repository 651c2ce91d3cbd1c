package app.work;

import app.work.api.WorkApi;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for WorkApi.fetchHome. */
public final class ApiFetchWorkStatusContinuation extends ContinuationImpl {
    public final WorkApi owner;
    public int label;
    public Object result;
    public ApiFetchWorkStatusContinuation(WorkApi owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label while leaving its lower bits; result is stored before
        // fetchHome re-enters.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchHome(this);
    }
}
