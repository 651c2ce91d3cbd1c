package app.work;

import app.work.api.WorkApi;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for WorkApi.openPayoutPage. */
public final class ApiFetchPayoutUrlContinuation extends ContinuationImpl {
    public final WorkApi owner;
    public WorkApi savedOwner;
    public int label;
    public Object result;
    public ApiFetchPayoutUrlContinuation(WorkApi owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Keeps the lower label bits while setting the sign bit; savedOwner and result stay on
        // this object for openPayoutPage.
        this.label |= Integer.MIN_VALUE;
        return this.owner.openPayoutPage(this);
    }
}
