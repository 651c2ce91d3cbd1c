package app.work;

import app.work.api.WorkApi;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for WorkApi.publishWork. */
public final class ApiPublishWorkContinuation extends ContinuationImpl {
    public final WorkApi owner;
    public int label;
    public Object result;
    public ApiPublishWorkContinuation(WorkApi owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is OR-ed into label, after result is stored, before publishWork runs again
        // with this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.publishWork(null, null, null, this);
    }
}
