package app.work;

/** Continuation state for WorkRepository.publishWork. */
public final class PublishWorkContinuation extends w8.c_2 {
    public final WorkRepository owner;
    public OfferFieldException savedFailure;
    public int label;
    public Object result;
    public PublishWorkContinuation(WorkRepository owner, w8.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        // Result is stored before publishWork re-enters; the sign bit is added without touching
        // lower label bits or savedFailure.
        this.label |= Integer.MIN_VALUE;
        return this.owner.publishWork(null, null, null, this);
    }
}
