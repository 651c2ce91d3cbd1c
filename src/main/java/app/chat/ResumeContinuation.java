/*
 * Suspension record for MessageJson.refreshFromNetwork that keeps a SyncManager and a label across
 * the pause. On resumption, invokeSuspend stores the result, sets the sign bit of state and
 * re-enters refreshFromNetwork with null, 0 and itself.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {
    public SyncManager L$0;
    public int label;
    public final MessageJson owner;
    public Object result;
    public int state;

    public ResumeContinuation(MessageJson messageScreen, ContinuationImpl continuation) {
        super(continuation);
        this.owner = messageScreen;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.refreshFromNetwork(null, 0, this);
    }
}
