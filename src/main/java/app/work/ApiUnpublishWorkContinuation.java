package app.work;

import app.work.api.WorkApi;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for WorkApi.takeDownWork. */
public final class ApiUnpublishWorkContinuation extends ContinuationImpl {
    public final WorkApi owner;
    public int label;
    public Object result;
    public ApiUnpublishWorkContinuation(WorkApi owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit of label is set, and the stored result is in place before
        // takeDownWork re-enters.
        this.label |= Integer.MIN_VALUE;
        return this.owner.takeDownWork(null, this);
    }
}
