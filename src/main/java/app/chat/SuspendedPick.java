/*
 * Frame for SyncManager.answerMergeOffer that keeps the accepted and handled flags across
 * suspensions, along with result and label.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendedPick extends ContinuationImpl {
    public boolean accepted;
    public boolean handled;
    public Object result;
    public int label;
    public final SyncManager syncManager;

    public SuspendedPick(SyncManager syncManager, ContinuationImpl continuation) {
        super(continuation);
        this.syncManager = syncManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption before answerMergeOffer is re-entered with this frame.
        this.label |= Integer.MIN_VALUE;
        return this.syncManager.answerMergeOffer(null, null, this, false);
    }
}
