package app.work;

import app.mono.api.MonoApiClient;

/** Continuation state for MonoApiClient.unpublishWork. */
public final class ApiUnpublishWorkContinuation extends w8.c_2 {
    public final MonoApiClient owner;
    public int label;
    public Object result;
    public ApiUnpublishWorkContinuation(MonoApiClient owner, w8.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        // Only the sign bit of label is set, and the stored result is in place before
        // unpublishWork re-enters.
        this.label |= Integer.MIN_VALUE;
        return this.owner.unpublishWork(null, this);
    }
}
