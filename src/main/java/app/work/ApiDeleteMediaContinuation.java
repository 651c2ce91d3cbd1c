package app.work;

import app.work.api.WorkApi;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for WorkApi.removeMedia. */
public final class ApiDeleteMediaContinuation extends ContinuationImpl {
    public final WorkApi owner;
    public int label;
    public Object result;
    public ApiDeleteMediaContinuation(WorkApi owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Label keeps its lower bits with the sign bit added; removeMedia re-enters with null as
        // its first argument.
        this.label |= Integer.MIN_VALUE;
        return this.owner.removeMedia(null, this);
    }
}
