/*
 * Holds the suspended state of TakeoverSession.sendAction. Resuming stores the value in result and
 * calls sendAction again with this object, so execution continues where it paused.
 */
package app.model2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl {
    public int label;
    public final TakeoverSession owner;
    public Object result;

    public FetchContinuation(TakeoverSession takeoverSession, Continuation continuation) {
        super(continuation);
        this.owner = takeoverSession;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // Flags the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.owner.sendAction(null, this);
    }
}
