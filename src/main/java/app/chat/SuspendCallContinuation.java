/*
 * Continuation for a suspended SyncManager.cacheMatterList call, keeping label, result and
 * savedString between suspensions. invokeSuspend stores the resumed value and sets the top bit of
 * label to flag a resumption. It then re-enters cacheMatterList with a null argument and itself.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendCallContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public String savedString;
    public final SyncManager repository;

    public SuspendCallContinuation(final SyncManager chatRepository, final ContinuationImpl continuation) {
        super(continuation);
        this.repository = chatRepository;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.cacheMatterList(null, this);
    }
}
