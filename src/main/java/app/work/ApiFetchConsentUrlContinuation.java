package app.work;

import app.work.api.WorkApi;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for WorkApi.openDesk. */
public final class ApiFetchConsentUrlContinuation extends ContinuationImpl {
    public final WorkApi owner;
    public WorkApi savedOwner;
    public int label;
    public Object result;
    public ApiFetchConsentUrlContinuation(WorkApi owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit and keeps the lower label bits; savedOwner and result stay on this
        // object for openDesk.
        this.label |= Integer.MIN_VALUE;
        return this.owner.openDesk(this);
    }
}
