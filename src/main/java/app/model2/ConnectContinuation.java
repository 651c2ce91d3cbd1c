/*
 * Suspension frame for a suspending call on MonoApi. It keeps the resumed value and the label, and
 * on resume it calls owner.getOriginal again with null and itself.
 */
package app.model2;

import app.actions2.MonoApi;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConnectContinuation extends ContinuationImpl {

    public final MonoApi owner;

    public ConnectContinuation(MonoApi monoApi, ContinuationImpl continuation) {
        super(continuation);
        this.owner = monoApi;
    }

    public Object result;

    public int label;

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this frame as one being resumed rather than a new
        // call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getOriginal(null, this);
    }
}
