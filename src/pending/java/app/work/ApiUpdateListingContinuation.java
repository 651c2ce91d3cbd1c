package app.work;

import app.mono.api.MonoApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for MonoApiClient.updateListing. */
public final class ApiUpdateListingContinuation extends ContinuationImpl {
    public final MonoApiClient owner;
    public int label;
    public Object result;
    public ApiUpdateListingContinuation(MonoApiClient owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the label sign bit without clearing lower bits; updateListing is re-entered with
        // null, null and 0.
        this.label |= Integer.MIN_VALUE;
        return this.owner.updateListing(null, null, 0, this);
    }
}
