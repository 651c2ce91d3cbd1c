package app.work;

import app.mono.api.MonoApiClient;

/** Continuation state for MonoApiClient.fetchPayoutUrl. */
public final class ApiFetchPayoutUrlContinuation extends w8.c_2 {
    public final MonoApiClient owner;
    public MonoApiClient savedOwner;
    public int label;
    public Object result;
    public ApiFetchPayoutUrlContinuation(MonoApiClient owner, w8.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        // Keeps the lower label bits while setting the sign bit; savedOwner and result stay on
        // this object for fetchPayoutUrl.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchPayoutUrl(this);
    }
}
