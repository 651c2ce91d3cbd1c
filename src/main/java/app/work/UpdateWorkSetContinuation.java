package app.work;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for WorkRepository.respondToOffer. */
public final class UpdateWorkSetContinuation extends ContinuationImpl {
    public final WorkRepository owner;
    public WorksOfferReply savedState;
    public String savedSubtitle;
    public String savedTitle;
    public int label;
    public Object result;
    public UpdateWorkSetContinuation(WorkRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit of label changes; the saved state, title and subtitle stay on this
        // object for respondToOffer.
        this.label |= Integer.MIN_VALUE;
        return this.owner.respondToOffer(null, null, this);
    }
}
