package app.work;

import app.mono.api.MonoApiClient;

/** Continuation state for MonoApiClient.publishWork. */
public final class ApiPublishWorkContinuation extends w8.c_2 {
    public final MonoApiClient owner;
    public int label;
    public Object result;
    public ApiPublishWorkContinuation(MonoApiClient owner, w8.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        // The sign bit is OR-ed into label, after result is stored, before publishWork runs again
        // with this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.publishWork(null, null, null, this);
    }
}
