package app.actions2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendCallContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final CheckoutRepository repository;

    public SuspendCallContinuation(CheckoutRepository checkoutRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = checkoutRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label is set before fetchMembership is re-entered with this object, and
        // result keeps the value it resumed with.
        this.label |= Integer.MIN_VALUE;
        return this.repository.fetchMembership(this);
    }
}
