package app.work;

import app.mono.api.MonoApiClient;

/** Continuation state for MonoApiClient.fetchWorkStatus. */
public final class ApiFetchWorkStatusContinuation extends w8.c_2 {
    public final MonoApiClient owner;
    public int label;
    public Object result;
    public ApiFetchWorkStatusContinuation(MonoApiClient owner, w8.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        // Sets the sign bit of label while leaving its lower bits; result is stored before
        // fetchWorkStatus re-enters.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchWorkStatus(this);
    }
}
