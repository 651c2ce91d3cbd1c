package app.work;

import app.mono.api.MonoApiClient;

/** Continuation state for MonoApiClient.duplicateWork. */
public final class ApiDuplicateWorkContinuation extends w8.c_2 {
    public final MonoApiClient owner;
    public int label;
    public Object result;
    public ApiDuplicateWorkContinuation(MonoApiClient owner, w8.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        // Result goes in first, then the sign bit of label is set while its lower bits are kept.
        this.label |= Integer.MIN_VALUE;
        return this.owner.duplicateWork(null, this);
    }
}
