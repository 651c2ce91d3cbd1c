/*
 * Holds the suspended state for cancelAccountDelete on the enclosing API object; resuming stores
 * the value in result, ORs Integer.MIN_VALUE into label, which sets only its sign bit, and
 * re-enters that method.
 */
package app.actions2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DispatchContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final MonoApi this$0;

    public DispatchContinuation(MonoApi monoApi, Continuation continuation) {
        super(continuation);
        this.this$0 = monoApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.cancelAccountDelete(null, this);
    }
}
