package app.work;

import app.mono.api.MonoApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for MonoApiClient.fetchConsentUrl. */
public final class ApiFetchConsentUrlContinuation extends ContinuationImpl {
    public final MonoApiClient owner;
    public MonoApiClient savedOwner;
    public int label;
    public Object result;
    public ApiFetchConsentUrlContinuation(MonoApiClient owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit and keeps the lower label bits; savedOwner and result stay on this
        // object for fetchConsentUrl.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchConsentUrl(this);
    }
}
