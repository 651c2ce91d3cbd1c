/*
 * Suspension record for MessageJson.loadOlderPages that keeps a SyncManager, a label and a
 * timestamp across the pause. On resumption, invokeSuspend stores the result, sets the sign bit of
 * state and re-enters loadOlderPages with null, 0 and itself.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationC extends ContinuationImpl {
    public SyncManager L$0;
    public int label;
    public long timestamp;
    public final MessageJson owner;
    public Object result;
    public int state;

    public ContinuationC(MessageJson messageScreen, ContinuationImpl continuation) {
        super(continuation);
        this.owner = messageScreen;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.loadOlderPages(null, 0, this);
    }
}
