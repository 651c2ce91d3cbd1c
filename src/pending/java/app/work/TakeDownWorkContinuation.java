package app.work;

/** Continuation state for WorkRepository.takeDownWork. */
public final class TakeDownWorkContinuation extends w8.c_2 {
    public final WorkRepository owner;
    public OfferFieldException savedFailure;
    public int label;
    public Object result;
    public TakeDownWorkContinuation(WorkRepository owner, w8.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        // The sign bit is added to label without clearing lower bits; savedFailure is left as it
        // was.
        this.label |= Integer.MIN_VALUE;
        return this.owner.takeDownWork(null, this);
    }
}
