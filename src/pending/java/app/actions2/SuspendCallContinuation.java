package app.actions2;

public final class SuspendCallContinuation extends w8.c_2 {
    public int label;
    public Object result;
    public final CheckoutRepository repository;

    public SuspendCallContinuation(CheckoutRepository checkoutRepository, w8.c_2 continuation) {
        super(continuation);
        this.repository = checkoutRepository;
    }

    @Override
    public final Object m(Object obj) {
        this.result = obj;
        // The sign bit of label is set before getConversations is re-entered with this object, and
        // result keeps the value it resumed with.
        this.label |= Integer.MIN_VALUE;
        return this.repository.getConversations(this);
    }
}
