package app.work;

import app.mono.api.MonoApiClient;

/** Continuation state for MonoApiClient.fetchWorkOffer. */
public final class ApiFetchWorkOfferContinuation extends w8.c_2 {
    public final MonoApiClient owner;
    public int label;
    public Object result;
    public ApiFetchWorkOfferContinuation(MonoApiClient owner, w8.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        // Only the sign bit is added to label; fetchWorkOffer is re-entered with null for both
        // leading arguments.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchWorkOffer(null, null, this);
    }
}
