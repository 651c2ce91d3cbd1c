/*
 * Holds id, result and label for a SyncManager.prompt call that has suspended.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendedPrompt extends ContinuationImpl {
    public String id;
    public Object result;
    public int label;
    public final SyncManager syncManager;

    public SuspendedPrompt(SyncManager syncManager, ContinuationImpl continuation) {
        super(continuation);
        this.syncManager = syncManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting label's sign bit flags the resume, then prompt continues with this frame.
        this.label |= Integer.MIN_VALUE;
        return this.syncManager.prompt(null, this);
    }
}
