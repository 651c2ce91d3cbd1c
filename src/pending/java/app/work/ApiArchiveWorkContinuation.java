package app.work;

import app.mono.api.MonoApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for MonoApiClient.archiveWork. */
public final class ApiArchiveWorkContinuation extends ContinuationImpl {
    public final MonoApiClient owner;
    public int label;
    public Object result;
    public ApiArchiveWorkContinuation(MonoApiClient owner, ContinuationImpl continuation) {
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
