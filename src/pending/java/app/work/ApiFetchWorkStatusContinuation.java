package app.work;

import app.mono.api.MonoApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for MonoApiClient.fetchWorkStatus. */
public final class ApiFetchWorkStatusContinuation extends ContinuationImpl {
    public final MonoApiClient owner;
    public int label;
    public Object result;
    public ApiFetchWorkStatusContinuation(MonoApiClient owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label while leaving its lower bits; result is stored before
        // fetchWorkStatus re-enters.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchWorkStatus(this);
    }
}
