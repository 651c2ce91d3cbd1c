package app.work;

/** Continuation state for WorkRepository.startPayout. */
public final class StartPayoutContinuation extends w8.c_2 {
    public final WorkRepository owner;
    public String savedId;
    public int label;
    public Object result;
    public StartPayoutContinuation(WorkRepository owner, w8.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        // The result is stored before re-entry; OR-ing the sign bit leaves savedId and the lower
        // label bits unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.owner.startPayout(this);
    }
}
