package app.work;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for WorkRepository.markInvitationSeen. */
public final class MarkInvitedSeenContinuation extends ContinuationImpl {
    public final WorkRepository owner;
    public int label;
    public Object result;
    public MarkInvitedSeenContinuation(WorkRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The result is saved before re-entry, and only the sign bit of label changes here.
        this.label |= Integer.MIN_VALUE;
        return this.owner.markInvitationSeen(this);
    }
}
