/*
 * Holds the suspended state of MonoApi.reactToMessage. On resumption it stores the delivered value
 * in result and calls reactToMessage again, passing itself so the call carries on.
 */
package app.model2;

import app.actions2.MonoApi;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChoiceContinuation extends ContinuationImpl {
    public int label;
    public final MonoApi owner;
    public Object result;

    public ChoiceContinuation(MonoApi monoApi, Continuation continuation) {
        super(continuation);
        this.owner = monoApi;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // The sign bit marks this continuation as being resumed.
        this.label |= Integer.MIN_VALUE;
        return this.owner.reactToMessage(null, null, null, this);
    }
}
