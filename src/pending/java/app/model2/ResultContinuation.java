package app.model2;

/**
 * Continuation of DelegatingCollector.collect. Resuming it stores the result and re-enters collect
 * with this object.
 */
public final class ResultContinuation extends w8.c_2 {

    public final DelegatingCollector owner;

    public ResultContinuation(DelegatingCollector owner, u8.d_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    public Object result;

    public int label;

    public final Object m(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.owner.collect(null, this);
    }
}
