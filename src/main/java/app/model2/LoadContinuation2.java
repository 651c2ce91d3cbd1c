/*
 * Holds the suspended state of TakeoverSession.sendCommand. On resumption the value is stored in
 * result and sendCommand is re-entered with this continuation.
 */
package app.model2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation2 extends ContinuationImpl {
    public String body;
    public int label;
    public final TakeoverSession owner;
    public Object result;

    public LoadContinuation2(TakeoverSession takeoverSession, Continuation continuation) {
        super(continuation);
        this.owner = takeoverSession;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // The sign bit tells the owner this is a resumption, not a new call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.sendCommand(null, null, this);
    }
}
