package app.work;

/** Continuation state for WorkRepository.openPayoutPage. */
public final class OpenPayoutPageContinuation extends w8.c_2 {
    public final WorkRepository owner;
    public int label;
    public Object result;
    public OpenPayoutPageContinuation(WorkRepository owner, w8.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        // Only the sign bit of label is set; the stored result is in place before openPayoutPage
        // runs again.
        this.label |= Integer.MIN_VALUE;
        return this.owner.openPayoutPage(this);
    }
}
