package app.actions2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendCallContinuation2 extends ContinuationImpl {
    public int label;
    public Object result;
    public final CheckoutRepository repository;

    public SuspendCallContinuation2(CheckoutRepository checkoutRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = checkoutRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label is set before checkMembership is re-entered with this object,
        // and result keeps the resumed value.
        this.label |= Integer.MIN_VALUE;
        return this.repository.checkMembership(this);
    }
}
