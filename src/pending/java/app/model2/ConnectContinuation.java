package app.model2;

import app.actions2.MonoApi;

/**
 * Continuation of MonoApi.getOriginal. Resuming stores the result and re-enters getOriginal with
 * this object.
 */
public final class ConnectContinuation extends w8.c_2 {

    public final MonoApi owner;

    public ConnectContinuation(MonoApi monoApi, w8.c_2 continuation) {
        super(continuation);
        this.owner = monoApi;
    }

    public Object result;

    public int label;

    public final Object m(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getOriginal(null, this);
    }
}
