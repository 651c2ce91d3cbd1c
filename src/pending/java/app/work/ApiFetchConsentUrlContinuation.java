package app.work;

import app.mono.api.MonoApiClient;

/** Continuation state for MonoApiClient.fetchConsentUrl. */
public final class ApiFetchConsentUrlContinuation extends w8.c_2 {
    public final MonoApiClient owner;
    public MonoApiClient savedOwner;
    public int label;
    public Object result;
    public ApiFetchConsentUrlContinuation(MonoApiClient owner, w8.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        // Sets the sign bit and keeps the lower label bits; savedOwner and result stay on this
        // object for fetchConsentUrl.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchConsentUrl(this);
    }
}
