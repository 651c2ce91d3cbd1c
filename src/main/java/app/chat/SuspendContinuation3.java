/*
 * Continuation for a suspended SyncManager.refresh call, keeping label and result between
 * suspensions. invokeSuspend stores the resumed value and sets the top bit of label so the call is
 * treated as a resumption. It then passes itself back to refresh as that method's only argument.
 */
package app.chat;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation3 extends ContinuationImpl {
    public int label;
    public Object result;
    public final SyncManager repository;

    public SuspendContinuation3(final SyncManager syncManager, final Continuation continuation) {
        super(continuation);
        this.repository = syncManager;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.refresh(this);
    }
}
