/*
 * Frame for a suspended SyncManager.askSense call; only the resume value and label are stored.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendedOpen extends ContinuationImpl {
    public Object result;
    public int label;
    public final SyncManager syncManager;

    public SuspendedOpen(SyncManager syncManager, ContinuationImpl continuation) {
        super(continuation);
        this.syncManager = syncManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit so askSense, called again with this frame, treats it as resumed.
        this.label |= Integer.MIN_VALUE;
        return this.syncManager.askSense(null, null, this);
    }
}
