package app.work;

import app.mono.api.MonoApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for MonoApiClient.fetchWorkOffer. */
public final class ApiFetchWorkOfferContinuation extends ContinuationImpl {
    public final MonoApiClient owner;
    public int label;
    public Object result;
    public ApiFetchWorkOfferContinuation(MonoApiClient owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is added to label; fetchWorkOffer is re-entered with null for both
        // leading arguments.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchWorkOffer(null, null, this);
    }
}
