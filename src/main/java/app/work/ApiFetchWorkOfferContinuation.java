package app.work;

import app.work.api.WorkApi;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for WorkApi.respondToOffer. */
public final class ApiFetchWorkOfferContinuation extends ContinuationImpl {
    public final WorkApi owner;
    public int label;
    public Object result;
    public ApiFetchWorkOfferContinuation(WorkApi owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is added to label; respondToOffer is re-entered with null for both
        // leading arguments.
        this.label |= Integer.MIN_VALUE;
        return this.owner.respondToOffer(null, null, this);
    }
}
