package app.work;

import app.mono.api.MonoApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for MonoApiClient.duplicateWork. */
public final class ApiDuplicateWorkContinuation extends ContinuationImpl {
    public final MonoApiClient owner;
    public int label;
    public Object result;
    public ApiDuplicateWorkContinuation(MonoApiClient owner, ContinuationImpl continuation) {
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
