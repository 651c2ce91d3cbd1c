package app.work;

import app.work.api.WorkApi;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for WorkApi.archiveWork. */
public final class ApiArchiveWorkContinuation extends ContinuationImpl {
    public final WorkApi owner;
    public int label;
    public Object result;
    public ApiArchiveWorkContinuation(WorkApi owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is OR-ed in, so the lower bits of label survive into the re-entered
        // archiveWork call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.archiveWork(null, this);
    }
}
