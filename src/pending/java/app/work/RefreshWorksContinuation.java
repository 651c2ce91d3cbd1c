package app.work;

/** Continuation state for WorkRepository.refreshWorks. */
public final class RefreshWorksContinuation extends w8.c_2 {
    public final WorkRepository owner;
    public int label;
    public Object result;
    public RefreshWorksContinuation(WorkRepository owner, w8.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        // Stores the result first, then sets only the sign bit of label, keeping its lower bits
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.owner.refreshWorks(this);
    }
}
