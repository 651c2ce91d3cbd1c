package app.model2;

/**
 * Continuation of TakeoverSession.typeText. L$0 and I$0 hold state between resumptions.
 */
public final class SuspendContinuation extends w8.c_2 {
    public final TakeoverSession owner;

    public SuspendContinuation(TakeoverSession takeoverSession, w8.c_2 continuation) {
        super(continuation);
        this.owner = takeoverSession;
    }

    public Object result;

    public int label;

    public String L$0;

    public int I$0;

    public final Object m(Object obj) throws ApiError {
        this.result = obj;
        // Setting the sign bit marks this call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.owner.typeText(null, this);
    }
}
