package app.work;

/** Continuation state for WorkRepository.updateWorkSet. */
public final class UpdateWorkSetContinuation extends w8.c_2 {
    public final WorkRepository owner;
    public WorksOfferReply savedState;
    public String savedSubtitle;
    public String savedTitle;
    public int label;
    public Object result;
    public UpdateWorkSetContinuation(WorkRepository owner, w8.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        // Only the sign bit of label changes; the saved state, title and subtitle stay on this
        // object for updateWorkSet.
        this.label |= Integer.MIN_VALUE;
        return this.owner.updateWorkSet(null, null, this);
    }
}
