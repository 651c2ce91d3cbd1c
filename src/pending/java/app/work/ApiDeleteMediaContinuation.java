package app.work;

import app.mono.api.MonoApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for MonoApiClient.deleteMedia. */
public final class ApiDeleteMediaContinuation extends ContinuationImpl {
    public final MonoApiClient owner;
    public int label;
    public Object result;
    public ApiDeleteMediaContinuation(MonoApiClient owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Label keeps its lower bits with the sign bit added; deleteMedia re-enters with null as
        // its first argument.
        this.label |= Integer.MIN_VALUE;
        return this.owner.deleteMedia(null, this);
    }
}
