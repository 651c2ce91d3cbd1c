package app.work;

/** Continuation state for WorkRepository.updateWork. */
public final class UpdateWorkContinuation extends w8.c_2 {
    public final WorkRepository owner;
    public int label;
    public Object result;
    public UpdateWorkContinuation(WorkRepository owner, w8.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        // The sign bit is OR-ed in, keeping the lower label bits, after the result has been
        // stored.
        this.label |= Integer.MIN_VALUE;
        return this.owner.updateWork(null, null, null, this);
    }
}
