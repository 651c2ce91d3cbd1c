package app.work;

/** Continuation state for WorkRepository.markInvitedSeen. */
public final class MarkInvitedSeenContinuation extends w8.c_2 {
    public final WorkRepository owner;
    public int label;
    public Object result;
    public MarkInvitedSeenContinuation(WorkRepository owner, w8.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        // The result is saved before re-entry, and only the sign bit of label changes here.
        this.label |= Integer.MIN_VALUE;
        return this.owner.markInvitedSeen(this);
    }
}
