package app.work;

import app.mono.api.MonoApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for MonoApiClient.fetchPayoutUrl. */
public final class ApiFetchPayoutUrlContinuation extends ContinuationImpl {
    public final MonoApiClient owner;
    public MonoApiClient savedOwner;
    public int label;
    public Object result;
    public ApiFetchPayoutUrlContinuation(MonoApiClient owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Keeps the lower label bits while setting the sign bit; savedOwner and result stay on
        // this object for fetchPayoutUrl.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchPayoutUrl(this);
    }
}
