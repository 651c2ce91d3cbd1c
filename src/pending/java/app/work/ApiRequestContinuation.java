package app.work;

import app.mono.api.MonoApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for MonoApiClient.requestApi. */
public final class ApiRequestContinuation extends ContinuationImpl {
    public final MonoApiClient owner;
    public int label;
    public Object result;
    public ApiRequestContinuation(MonoApiClient owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the label sign bit without clearing lower bits; requestApi is re-entered with null
        // for its first four arguments.
        this.label |= Integer.MIN_VALUE;
        return this.owner.requestApi(null, null, null, null, this);
    }
}
