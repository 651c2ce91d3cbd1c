/*
 * Suspension record for SyncManager.cancelExpiredNotifications that holds one long, J$0. On
 * resumption, invokeSuspend stores the result, sets the sign bit of state and calls
 * cancelExpiredNotifications again with itself.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationD extends ContinuationImpl {
    public long J$0;
    public final SyncManager viewModel;
    public Object result;
    public int state;

    public ContinuationD(SyncManager chatRepository, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = chatRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.viewModel.cancelExpiredNotifications(this);
    }
}
