package app.work;

import app.mono.api.MonoApiClient;

/** Continuation state for MonoApiClient.requestApi. */
public final class ApiRequestContinuation extends w8.c_2 {
    public final MonoApiClient owner;
    public int label;
    public Object result;
    public ApiRequestContinuation(MonoApiClient owner, w8.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        // Sets the label sign bit without clearing lower bits; requestApi is re-entered with null
        // for its first four arguments.
        this.label |= Integer.MIN_VALUE;
        return this.owner.requestApi(null, null, null, null, this);
    }
}
