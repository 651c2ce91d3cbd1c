package app.work;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for WorkRepository.openPayoutPage. */
public final class OpenPayoutPageContinuation extends ContinuationImpl {
    public final WorkRepository owner;
    public int label;
    public Object result;
    public OpenPayoutPageContinuation(WorkRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit of label is set; the stored result is in place before openPayoutPage
        // runs again.
        this.label |= Integer.MIN_VALUE;
        return this.owner.openPayoutPage(this);
    }
}
