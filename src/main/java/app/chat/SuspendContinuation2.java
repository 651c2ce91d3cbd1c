/*
 * Holds the suspended progress of MessageJson.lookupLabel; resuming stores the result and calls
 * lookupLabel again with this object as the continuation.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation2 extends ContinuationImpl {
    public Object result;
    public final MessageJson owner;
    public int state;

    public SuspendContinuation2(MessageJson messageJson, ContinuationImpl continuation) {
        super(continuation);
        this.owner = messageJson;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sets the sign bit of state while keeping its lower bits, then re-enters lookupLabel with
        // a null first argument.
        this.state |= Integer.MIN_VALUE;
        MessageJson messageJson = this.owner;
        return messageJson.lookupLabel(null, this);
    }
}
