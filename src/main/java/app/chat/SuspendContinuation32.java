/*
 * Continuation for a suspended SyncManager.loadOpenItems call, keeping label and result between
 * suspensions. invokeSuspend stores the resumed value, sets the top bit of label to flag a
 * resumption, and passes itself back to loadOpenItems as its only argument.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation32 extends ContinuationImpl {
    public int label;
    public Object result;
    public final SyncManager repository;

    public SuspendContinuation32(final SyncManager chatRepository, final ContinuationImpl continuation) {
        super(continuation);
        this.repository = chatRepository;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.loadOpenItems(this);
    }
}
