package app.work;

import app.mono.api.MonoApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for MonoApiClient.deleteListing. */
public final class ApiDeleteListingContinuation extends ContinuationImpl {
    public final MonoApiClient owner;
    public int label;
    public Object result;
    public ApiDeleteListingContinuation(MonoApiClient owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the sign bit of label, after storing result, then re-enters deleteListing with
        // a null first argument.
        this.label |= Integer.MIN_VALUE;
        return this.owner.deleteListing(null, this);
    }
}
