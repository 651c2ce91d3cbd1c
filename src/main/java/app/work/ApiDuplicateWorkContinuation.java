package app.work;

import app.work.api.WorkApi;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for WorkApi.duplicateWork. */
public final class ApiDuplicateWorkContinuation extends ContinuationImpl {
    public final WorkApi owner;
    public int label;
    public Object result;
    public ApiDuplicateWorkContinuation(WorkApi owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Result goes in first, then the sign bit of label is set while its lower bits are kept.
        this.label |= Integer.MIN_VALUE;
        return this.owner.duplicateWork(null, this);
    }
}
